/*
 * Draws a car with a headlight beam and two spinning wheels that drives from right to left across
 * the scene and then starts over. Each draw calls moveCar, which moves the car by a fixed step and
 * copies its position into the actor bounds, so touches follow the car. The wheels spin because a
 * forever rotateBy action turns the actor. All sizes and offsets are background pixels times
 * CityScreen.scale, which must be set before the car is made.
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

public class DayCarActor extends Actor implements Disposable {
	public float stateTime;
	Texture carTexture;
	Texture lightTexture;
	TextureRegion carRegion;
	TextureRegion lightRegion;
	TextureRegion wheelRegion;
	Texture wheelTexture;
	RepeatAction action = null;

	/**
	 * Left edge of the car body; draw and moveCar both use it.
	 */
	float posX = 0;
	float posY = 0;


	public DayCarActor() {
		this.loadAssets();
		resetX();
		// Height stays fixed; only x moves.
		posY = 205 * CityScreen.scale;
	}

	public void resetX() {
		// The car starts over at x 1280 in scaled background pixels.
		posX = 1280*CityScreen.scale;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		this.stateTime += Gdx.graphics.getDeltaTime();
		moveCar();
		// Drawn from posX/posY; moveCar copies them into the bounds that touch hit-testing uses
		batch.draw(carRegion, posX, posY, 515*CityScreen.scale, 200*CityScreen.scale);
		// The beam is drawn 295 units to the left of the body, ahead of the car, since it moves
		// left.
		batch.draw(lightRegion, posX-295*CityScreen.scale, posY-35*CityScreen.scale, 320*CityScreen.scale, 185*CityScreen.scale);
		// Each wheel turns about the middle of its 85-unit box, by the actor's rotation,
		// clockwise.
		batch.draw(wheelRegion, posX+65*CityScreen.scale, posY-35*CityScreen.scale,
				85*CityScreen.scale/2, 85*CityScreen.scale/2, 85*CityScreen.scale, 85*CityScreen.scale,
                1f, 1f, this.getRotation(), true);
		batch.draw(wheelRegion, posX+295*CityScreen.scale, posY-35*CityScreen.scale,
				85*CityScreen.scale/2, 85*CityScreen.scale/2, 85*CityScreen.scale, 85*CityScreen.scale,
				1f, 1f, this.getRotation(), true);
	}

	public void moveCar() {
		// The step is per frame, not per second: at scale 1 the car goes from 1280 to below -835
		// in 605 frames, about 10 s at 60 fps.
		posX-=3.5f*CityScreen.scale;
		if (posX<-835*CityScreen.scale)
			resetX();
		// Bounds cover the body only, not the beam or the wheels.
		setBounds(posX, posY, 515*CityScreen.scale, 200*CityScreen.scale);
	}

	public void loadAssets() {
		this.carTexture = new Texture(Gdx.files.internal("data/ncar1.png"));
		this.carTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.carRegion = new TextureRegion(carTexture);
		this.wheelTexture = new Texture(Gdx.files.internal("data/nwheel.png"));
		this.wheelTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.wheelRegion = new TextureRegion(wheelTexture);
		this.lightTexture = new Texture(Gdx.files.internal("data/carlight.png"));
		this.lightTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.lightRegion = new TextureRegion(lightTexture);
		// the actor's rotation spins the wheels
		addAction(Actions.repeat(RepeatAction.FOREVER,
				Actions.rotateBy(360, 5)));

	}
	@Override
	public void dispose() {
		// Frees the three textures loaded in loadAssets; the actions and regions hold no textures
		// of their own.
		carTexture.dispose();
		wheelTexture.dispose();
		lightTexture.dispose();
	}
}
