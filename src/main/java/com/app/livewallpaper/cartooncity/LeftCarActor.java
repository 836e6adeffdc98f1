/*
 * Draws a car with two spinning wheels moving right to left along a fixed line, restarting from
 * the right once it is fully off the left edge. The constructor loads textures and gives the actor
 * a forever-repeating 360-degree rotation every 5 seconds, which draw reads as the wheel angle.
 * Position moves a fixed scaled step on each draw call.
 */
package com.app.livewallpaper.cartooncity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Disposable;

public class LeftCarActor extends Actor implements Disposable {

	RepeatAction moveAction = null;
	Texture carTexture;
	Texture wheelTexture;
	TextureRegion carRegion;
	TextureRegion wheelRegion;
	public float stateTime;
	/**
	 * Like BirdActor's, these positions are already in scaled units, and draw uses them as they
	 * are.
	 */
	float carX = 0;
	float carY = 0;

	public LeftCarActor() {
		loadTextures();
		resetPosition();
		// Set once here and never changed; resetPosition resets only X.
		carY = 205 * CityScreen.scale;
	}

	public void resetPosition(){
		carX = 1280 * CityScreen.scale;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		stateTime += Gdx.graphics.getDeltaTime();
		move();

		batch.draw(carRegion, carX, carY, 515*CityScreen.scale, 200*CityScreen.scale);
		
		// Wheels sit 65 and 295 scaled units in from the body's left edge and 35 below it, 85
		// units square, rotated about their centres by the actor's rotation.
		batch.draw(wheelRegion, carX + (65*CityScreen.scale), carY - (35*CityScreen.scale), 
			(85*CityScreen.scale) / 2, (85*CityScreen.scale) / 2, 85*CityScreen.scale, 85*CityScreen.scale, 1, 1, getRotation(), true);
		batch.draw(wheelRegion, carX + (295*CityScreen.scale), carY - (35*CityScreen.scale),
				(85*CityScreen.scale) / 2, (85*CityScreen.scale) /2, 85*CityScreen.scale, 85*CityScreen.scale, 1, 1, getRotation(), true);
	}

	public void move() {
		carX -= 3.5f * CityScreen.scale;
		// Resets once the 515-wide body is fully past the left edge: from 1280 to below -515 at
		// 3.5 per frame takes 513 frames, whatever the scale.
		if(carX < -515 * CityScreen.scale) {
			resetPosition();
		}
	}	
	
	public void loadTextures()
	{
		carTexture = new Texture(Gdx.files.internal("data/car1.png"));
		carTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		carRegion = new TextureRegion(carTexture);

		wheelTexture = new Texture(Gdx.files.internal("data/dwheel.png"));
		wheelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		wheelRegion = new TextureRegion(wheelTexture);
		addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360f, 5f)));
	}
	
	@Override
	public void dispose() {
		carTexture.dispose();
		wheelTexture.dispose();
	}
}
