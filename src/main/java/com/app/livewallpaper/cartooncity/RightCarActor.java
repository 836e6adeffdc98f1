/*
 * A car2 body with two wheels enters from off the left edge, moves right a fixed scaled step on
 * each draw call and restarts once it passes 1795*scale. The wheels reuse the actor's repeating
 * rotate action, which turns 360 degrees every 5 seconds.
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

/**
 * A car driving left to right at a fixed height of 300*scale. Its wheels are drawn with the sign
 * of getRotation() flipped compared with LeftCarActor.
 */
public class RightCarActor extends Actor implements Disposable {

	RepeatAction moveAction = null;
	Texture carTexture;
	Texture wheelTexture;
	TextureRegion carRegion;
	TextureRegion wheelRegion;
	public float stateTime;
	float carX = 0;
	float carY = 0;

	public RightCarActor() {
		loadTextures();
		resetPosition();
		carY = 300 * CityScreen.scale;
	}

	public void resetPosition(){
		// Starts one full body width, 515, left of zero, so the car slides in instead of appearing
		// at once.
		carX = -515 * CityScreen.scale;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		stateTime += Gdx.graphics.getDeltaTime();
		move();

		batch.draw(carRegion, carX, carY, 515*CityScreen.scale, 200*CityScreen.scale);
		
		// Wheels sit 100 and 340 scaled units from the body's left edge and 45 below it, 85 units
		// square, rotated about their centres.
		batch.draw(wheelRegion, carX + (100*CityScreen.scale), carY - (45*CityScreen.scale), 
			(85*CityScreen.scale) / 2, (85*CityScreen.scale) / 2, 85*CityScreen.scale, 85*CityScreen.scale, 1, 1, -getRotation(), true);
		batch.draw(wheelRegion, carX + (340*CityScreen.scale), carY - (45*CityScreen.scale),
				(85*CityScreen.scale) / 2, (85*CityScreen.scale) /2, 85*CityScreen.scale, 85*CityScreen.scale, 1, 1, -getRotation(), true);
	}

	public void move() {
		carX += 3.5f * CityScreen.scale;
		// 1795 is 1280 plus the body width, so the reset waits until the car has fully passed
		// x=1280: from -515 it needs 3.5n > 2310, so the 661st step crosses the limit.
		if(carX > 1795 * CityScreen.scale) {
			resetPosition();
		}
	}
	
	public void loadTextures()
	{
		carTexture = new Texture(Gdx.files.internal("data/car2.png"));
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
