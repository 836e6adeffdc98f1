/*
 * Draws a sun image that spins in place, one full turn every 10 s, at a spot given to setup. setup
 * loads the texture, starts the rotation and stores the position and a size factor, so it must run
 * before the first draw.
 */
package com.app.livewallpaper.cartooncity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Disposable;

public class SunActor extends Actor implements Disposable {

	TextureRegion sunRegion;

	Texture sunTexture;

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return this;
	}

	RepeatAction action = null;
	float scale = 1;
	public SunActor() {
	}

	float posX = 0;
	float posY = 0;

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Drawn in a 175-unit box scaled by the size factor times CityScreen.scale, and turned
		// about a point half the texture's size from its corner: a factor of 1 with
		// CityScreen.scale 0.5 gives 87.5 units.
		batch.draw(sunRegion, 
				posX, posY,
				sunTexture.getWidth()/2, sunTexture.getHeight()/2, 
				175, 175, scale*CityScreen.scale, scale*CityScreen.scale, 
				this.getRotation(), true);
	}

	public void setup(float _posX, float _posY, float _scale) {
		this.sunTexture = new Texture(Gdx.files.internal("data/sun.png"));
		this.sunTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.sunRegion = new TextureRegion(sunTexture);
		// Rotates 36 degrees a second, forever.
		addAction(Actions.repeat(RepeatAction.FOREVER,
				Actions.rotateBy(360,  10)));
		posX = _posX;
		posY = _posY;
		scale = _scale;
	}

	@Override
	public void dispose() {
		// Only valid after setup, which loads the texture.
		sunTexture.dispose();
	}

}
