/*
 * Draws a two-frame flapping bird that drifts left and down across the scene, wrapping back toward
 * its start corner once it leaves the view. Its position lives in static fields shared by every
 * instance and moves by a fixed step on each draw call. The animation frame is picked from the
 * time accumulated in stateTime.
 */
package com.app.livewallpaper.cartooncity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class BirdActor extends Actor implements Disposable {
	
	/**
	 * Static, so every BirdActor instance shares and moves one position; draw uses these instead
	 * of the actor's own x, y and unscaled 150 size.
	 */
	public static float birdX = 0;
	public static float birdY = 0;
	
	Texture birdTexture;
	TextureRegion currentFrame;
	Animation<TextureRegion> flapAnimation;
	TextureRegion[][] frames;
	TextureRegion[] frameList;
	public float stateTime;

	public BirdActor() {
		loadTextures();
		resetPosition();
		
		setSize(150, 150); 
		
	    setOrigin(getWidth() / 2, getHeight() / 2);
	}

	public void resetPosition(){
		// The stored value is already multiplied by scale, and draw uses it as it is. At scale 0.5
		// the bird starts at 715.
		birdX = 1430 * CityScreen.scale;
		birdY = 1430 * CityScreen.scale;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		stateTime += Gdx.graphics.getDeltaTime();

		move();
		updateFrame();
		
		batch.draw(currentFrame, birdX, birdY, 150 * CityScreen.scale, 150 * CityScreen.scale);
	}
	
	public void move() {
		
		// Both axes wrap on their own, and since step and limits are both scaled the frame counts
		// do not depend on scale: X wraps after (1430+150)/5.5, about 288 frames, Y after
		// 1580/1.5, about 1054 frames, so the two drift out of phase.
		birdX -= 5.5f * CityScreen.scale;
		if(birdX < -150 * CityScreen.scale){
			birdX = 1430 * CityScreen.scale;
		}
		
		birdY -= 1.5f * CityScreen.scale;
		if(birdY < -150 * CityScreen.scale){
			birdY = 1430 * CityScreen.scale;
		}
	}
	
	public void updateFrame() {
		currentFrame = flapAnimation.getKeyFrame(stateTime, true);
	}
	
	public void loadTextures()
	{
		birdTexture = new Texture(Gdx.files.internal("data/bird.png"));
		birdTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The sheet holds two frames side by side
		frames = TextureRegion.split(birdTexture, birdTexture.getWidth() / 2, birdTexture.getHeight());
		frameList = new TextureRegion[2];
		frameList[0] = frames[0][0];
		frameList[1] = frames[0][1];
		// Each frame lasts 0.3 s, and updateFrame asks for looping, so one full flap cycle repeats
		// every 0.6 s of stateTime.
		flapAnimation = new Animation<TextureRegion>(0.3f, frameList);
	}
	
	@Override
	public void dispose() {
		birdTexture.dispose();
	}

}
