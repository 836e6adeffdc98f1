/*
 * Draws a car with a headlight beam and two spinning wheels that drives from left to right across
 * the scene and then starts over. Each draw calls moveCar, which moves the car by a fixed step and
 * copies its position into the actor bounds for touch hit-testing. A forever rotateBy action turns
 * the actor, and draw applies that turn to the wheels in the negative direction. All sizes are
 * background pixels times CityScreen.scale, which must be set before the car is made.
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

public class NightCarActor extends Actor implements Disposable {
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


	public NightCarActor() {
		this.loadAssets();
		resetX();
		// This car rides at 300 scaled units, higher than the day car.
		posY = 300 * CityScreen.scale;
	}

	public void resetX() {
		// The car starts over at x -835, so its body begins off the left edge.
		posX = -835*CityScreen.scale;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		this.stateTime += Gdx.graphics.getDeltaTime();
		moveCar();
		batch.draw(carRegion, posX, posY, 515*CityScreen.scale, 200*CityScreen.scale);
		// The beam is drawn 490 units to the right of the body, ahead of the car, since it moves
		// right.
		batch.draw(lightRegion, posX+490*CityScreen.scale, posY-20*CityScreen.scale, 320*CityScreen.scale, 185*CityScreen.scale);
		// The negated rotation spins these wheels the opposite way from the day car's, to match
		// travel to the right.
		batch.draw(wheelRegion, posX+100*CityScreen.scale, posY-45*CityScreen.scale,
				85*CityScreen.scale/2, 85*CityScreen.scale/2, 85*CityScreen.scale, 85*CityScreen.scale,
                1f, 1f, -this.getRotation(), true);
		batch.draw(wheelRegion, posX+340*CityScreen.scale, posY-45*CityScreen.scale,
				85*CityScreen.scale/2, 85*CityScreen.scale/2, 85*CityScreen.scale, 85*CityScreen.scale,
                1f, 1f, -this.getRotation(), true);
	}

	public void moveCar() {
		// The step is per frame: at scale 1 the car goes from -835 to past 2115, a distance of
		// 2950, in about 843 frames.
		posX+=3.5f*CityScreen.scale;
		if (posX>2115*CityScreen.scale)
			resetX();
		// Bounds cover the body only, not the beam or the wheels.
		setBounds(posX, posY, 515*CityScreen.scale, 200*CityScreen.scale);
	}

	public void loadAssets() {
		this.carTexture = new Texture(Gdx.files.internal("data/ncar2.png"));
		this.carTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.carRegion = new TextureRegion(carTexture);
		this.wheelTexture = new Texture(Gdx.files.internal("data/nwheel.png"));
		this.wheelTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.wheelRegion = new TextureRegion(wheelTexture);
        this.lightTexture = new Texture(Gdx.files.internal("data/carlight.png"));
        this.lightTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        this.lightRegion = new TextureRegion(lightTexture);
        // this car drives the other way, so its headlight beam is mirrored
        lightRegion.flip(true, false);
		// One full turn every 5 s, which only the wheel drawing uses.
		addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360, 5)));
	}
	@Override
	public void dispose() {
		carTexture.dispose();
        lightTexture.dispose();
		wheelTexture.dispose();
	}
}
