/*
 * Draws a looping three-frame sprite animation at a fixed spot, sized by CityScreen.scale.
 * loadAssets cuts the sheet into frames, and each draw adds the frame delta to stateTime and shows
 * the frame for that time. The spot lives in static fields rather than in the actor's own x and y,
 * so all instances share it and the constructor of a new one overwrites it.
 */
package com.app.livewallpaper.cartooncity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class CatActor extends Actor implements Disposable {
	/**
	 * Seconds since creation; the animation uses it to pick a frame.
	 */
	public float stateTime;
	Texture sheetTexture;

	TextureRegion[][] frameGrid;
	TextureRegion[] walkFrames;
	Animation<TextureRegion> animation;

	TextureRegion currentFrame;
	/**
	 * Static, so every CatActor draws at the same spot.
	 */
	public static float posX;
	public static float posY;

	public CatActor() {
		this.loadAssets();
		initPosition();
		posY=460*CityScreen.scale;
	}

	public void initPosition() {
		posX=550*CityScreen.scale;
	}

    public void resetPosition() {
		posX=550*CityScreen.scale;
    }
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Time advances only while the actor is drawn.
		this.stateTime += Gdx.graphics.getDeltaTime();
		this.updateFrame();
		batch.draw(this.currentFrame, posX, posY, 150*CityScreen.scale, 150*CityScreen.scale);
	}

	public void updateFrame() {
		// Looping pick at 0.5 s per frame: stateTime 1.2 gives index 2 (1.2 / 0.5 = 2.4), and 1.6
		// gives 3, which wraps to frame 0.
		this.currentFrame = animation.getKeyFrame
				(this.stateTime, true);
	}

	public void loadAssets() {
		this.sheetTexture = new Texture(Gdx.files.internal("data/cat.png"));
		this.sheetTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// the sheet holds three frames side by side in a single row
		this.frameGrid = TextureRegion.split(this.sheetTexture, this.sheetTexture.getWidth() / 3, this.sheetTexture.getHeight());
		this.walkFrames = new TextureRegion[3];

		
		this.walkFrames[0] = this.frameGrid[0][0];
		this.walkFrames[1] = this.frameGrid[0][1];
		this.walkFrames[2] = this.frameGrid[0][2];

		// Each of the three frames shows for 0.5 s, so a full cycle takes 1.5 s.
		this.animation = new Animation<TextureRegion>(0.5f, walkFrames);
	}

	
	@Override
	public void dispose() {
        sheetTexture.dispose();
    }
}
