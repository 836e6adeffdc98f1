/*
 * Runs the live-wallpaper scene: builds a Stage of background and animated actors, draws it each
 * frame, and rebuilds it when the size, the hour or the settings change. buildScene picks a day or
 * night background from the clock or a fixed setting, then sets the static scale that every actor
 * reads in its constructor and draw. In portrait daytime it adds clouds, sun, cat, dog, bird and
 * two cars; in every other case it adds only the day and night cars. Rebuilds are requested
 * through rebuildPending and reloadPending and carried out in the next render or resume, and
 * offsetChange supplies the horizontal pan that render applies.
 */
package com.app.livewallpaper.cartooncity;

import android.text.format.Time;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;

public class CityScreen implements ApplicationListener, AndroidWallpaperListener {
	private SpriteBatch batch;
	private Group sceneGroup;
	private Stage stage;

	private Texture backgroundTexture;
	private Image backgroundActor;
	/**
	 * True when the hour chosen in buildScene is from 6 to 18 inclusive.
	 */
	private static boolean isDay = false;

	/**
	 * 1 follows the device clock; any other value is taken as the hour itself.
	 */
	private static int dayNightMode = 0;
	/**
	 * Hour seen at the last build or resume in clock mode; resume compares the new hour against
	 * it.
	 */
	private static int lastHour = 0;
	private static int currentHour = 1;

	
	ArrayList<TextureRegion> cloudRegions = new ArrayList<TextureRegion>();
	
	private Texture cloudTexture;
	private Image cloudActor1;
	private Image cloudActor2;
	private LeftCarActor leftCarActor;
	private RightCarActor rightCarActor;
	private CatActor catActor;
	private SunActor sunActor;
	private DogActor dogActor;
	private BirdActor birdActor;
	private DayCarActor dayCarActor;
	private NightCarActor nightCarActor;
	private float heightRatio;
	/**
	 * Consumed at the start of render; set by resize, by resume on a day/night change, or from
	 * outside through setRebuildPending.
	 */
	static boolean rebuildPending = false;
	/**
	 * Set by dispose so that the next resume rebuilds the released scene.
	 */
	static boolean reloadPending = false;
	private float screenHeight = 800;
	private boolean musicOn = true;
	private float screenWidth = 480;
	/**
	 * Stream ids of the last tap sounds, by the keys of StartActivity.soundIds; 0 stops nothing
	 */
	private int[] streamIds = new int[5];

	/**
	 * The rebuild itself happens at the start of the next render call, not here.
	 */
	public static void setRebuildPending(boolean _rebuildPending) {
		rebuildPending = _rebuildPending;
	}

	/**
	 * The batch is made before the scene, and the screen size is read once here and again in every
	 * build.
	 */
	@Override
	public void create() {
		this.batch = new SpriteBatch();
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		heightRatio = screenHeight / 1920f;

		buildScene();
	}

	public void buildScene() {
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		// The previous build's textures and actors are released before this build replaces them
		if (backgroundTexture != null) backgroundTexture.dispose();
		// The cloud textures are reachable through their regions, so this frees both of them from
		// the last day build.
		for (TextureRegion region : cloudRegions) region.getTexture().dispose();
		cloudRegions.clear();
		if (sceneGroup != null) {
			for (Actor actor : sceneGroup.getChildren())
				if (actor instanceof Disposable) ((Disposable) actor).dispose();
		}

		// Whether tapping the cat, dog or cars plays sounds, and whether pause stops them.
		musicOn = CartoonCityLiveWallpaper.preferences.getBoolean("music", true);
		dayNightMode = Integer.parseInt(CartoonCityLiveWallpaper.preferences.getString("day_night", "1"));
		// For example, "1" uses the current hour, while "0" forces hour 0 and so the night
		// background.
		if (dayNightMode == 1) {
			Time now = new Time();
			now.setToNow();
			currentHour = now.hour;
			lastHour = currentHour;
		}
		else
			currentHour = dayNightMode;

		// Hour 18 still counts as day and hour 19 as night.
		if (currentHour <= 18 && currentHour >= 6) {
			this.backgroundTexture = new Texture(Gdx.files.internal("data/day.jpg"));
			isDay = true;
		}
		else {
			this.backgroundTexture = new Texture(Gdx.files.internal("data/night.jpg"));
			isDay = false;
		}

		this.backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		this.backgroundActor = new Image(backgroundTexture);
		this.backgroundActor.setPosition(0, 0);
		// Portrait fits the background height to the screen: a 1920-high image on a 960-high
		// screen gives scale 0.5, and its width shrinks by the same factor, so it can be wider
		// than the screen and pan.
		if (CartoonCityLiveWallpaper.portrait) {
			scale = screenHeight / backgroundActor.getHeight();
			this.backgroundActor.setSize(backgroundActor.getWidth() * scale, screenHeight);
		}
		else {
			scale = screenWidth / backgroundActor.getWidth();
			this.backgroundActor.setSize(screenWidth, backgroundActor.getHeight() * scale);
		}

		// Landscape always gets the two-car scene, even with the day background.
		if (isDay && CartoonCityLiveWallpaper.portrait) {
			for (int i = 0; i < 2; i++) {
				cloudTexture = new Texture("data/cloud"+String.valueOf(i+1)+".png");
				cloudTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				cloudRegions.add(new TextureRegion(cloudTexture));
			}
			this.cloudActor1 = new Image(cloudRegions.get(0));
			// Both clouds start off the left edge; the second starts three widths out, so it
			// enters later and lower.
			this.cloudActor1.setPosition(-cloudActor1.getWidth(), screenHeight - cloudActor1.getHeight() * 2);
			this.cloudActor2 = new Image(cloudRegions.get(1));
			this.cloudActor2.setPosition(-3 * cloudActor2.getWidth(), screenHeight - 3 * cloudActor2.getHeight());

			// Sizes are scaled only after the start positions are set.
			this.cloudActor1.setSize(cloudActor1.getWidth()*scale, cloudActor1.getHeight()*scale);
			this.cloudActor2.setSize(cloudActor2.getWidth()*scale, cloudActor2.getHeight()*scale);

			// clouds drift across the screen and jump back to their start, forever
			RunnableAction repositionCloud1 = Actions.run(new Runnable() {
				@Override
				public void run() {
					cloudActor1.setPosition(-cloudActor1.getWidth(), screenHeight - 2 * cloudActor1.getHeight());
				}
			});
			RunnableAction repositionCloud2 = Actions.run(new Runnable() {
				@Override
				public void run() {
					cloudActor2.setPosition(-3 * cloudActor2.getWidth(), screenHeight - 3 * cloudActor2.getHeight());
				}
			});
			// Each cloud moves to the right edge of the scaled background, the first over 40 s and
			// the second over 50 s, before its runnable puts it back.
			SequenceAction cloudAction1 = Actions.sequence(
					Actions.moveTo(backgroundActor.getWidth(), screenHeight - cloudActor1.getHeight()*2, 40),
					repositionCloud1
					);
			SequenceAction cloudAction2 = Actions.sequence(
					Actions.moveTo(backgroundActor.getWidth(), screenHeight - 3*cloudActor2.getHeight(), 50),
					repositionCloud2
					);
			RepeatAction cloudLoop1 = Actions.repeat(RepeatAction.FOREVER, cloudAction1);
			RepeatAction cloudLoop2 = Actions.repeat(RepeatAction.FOREVER, cloudAction2);

			this.cloudActor1.addAction(cloudLoop1);
			this.cloudActor2.addAction(cloudLoop2);

			// Actor constructors read CityScreen.scale, so they must run after scale is set above.
			this.leftCarActor = new LeftCarActor();
			leftCarActor.resetPosition();
			this.rightCarActor = new RightCarActor();
			rightCarActor.resetPosition();
			this.catActor = new CatActor();
			catActor.resetPosition();
			this.catActor.setSize(150 * scale, 150 * scale);
			this.dogActor = new DogActor();
			dogActor.resetPosition();
			this.dogActor.setSize(150 * scale, 150 * scale);
			this.birdActor = new BirdActor();
			birdActor.resetPosition();
			this.sunActor = new SunActor();
			sunActor.setup(150 * scale,  1100 * scale, 1f);
			// These bounds are used only for touch hit-testing, and they match the static spots
			// the cat and dog draw at.
			catActor.setPosition(550*scale, 460*scale);
			dogActor.setPosition(90*scale, 400*scale);

			catActor.addListener(new ClickListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if (musicOn) {
						StartActivity.soundPool.autoPause();
						streamIds[3] = StartActivity.soundPool.play(StartActivity.soundIds.get(3), 1, 1, 0, 0, 1);
					}
					super.touchUp(event, x, y, pointer, button);
				}
			});
			// Same as the cat listener, but with sound 4 and its own slot.
			dogActor.addListener(new ClickListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if (musicOn) {
						StartActivity.soundPool.autoPause();
						streamIds[4] = StartActivity.soundPool.play(StartActivity.soundIds.get(4), 1, 1, 0, 0, 1);
					}
					super.touchUp(event, x, y, pointer, button);
				}
			});
		}
		else {
			// These cars update their bounds in moveCar every frame, so they need no setPosition
			// here.
			dayCarActor = new DayCarActor();
			dayCarActor.resetX();
			nightCarActor = new NightCarActor();
			nightCarActor.resetX();

			dayCarActor.addListener(new ClickListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if (musicOn) {
						StartActivity.soundPool.autoPause();
						streamIds[2] = StartActivity.soundPool.play(StartActivity.soundIds.get(2), 1, 1, 0, 0, 1);
					}
					super.touchUp(event, x, y, pointer, button);
				}
			});
			// Both cars share sound 2 and its slot, so a tap on one replaces the stored stream of
			// the other.
			nightCarActor.addListener(new ClickListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if (musicOn) {
						StartActivity.soundPool.autoPause();
						streamIds[2] = StartActivity.soundPool.play(StartActivity.soundIds.get(2), 1, 1, 0, 0, 1);
					}
					super.touchUp(event, x, y, pointer, button);
				}
			});

		}

		this.sceneGroup = new Group();
		sceneGroup.setPosition(0, 0);
		// Each build disposes the previous Stage, makes a new one and routes input to it, so
		// listeners on the previous build's actors no longer get touches
		if (stage != null) stage.dispose();
		stage = new Stage();
		Gdx.input.setInputProcessor(stage);

		// Add order is draw order, with the background first and the bird on top; hit tests run in
		// the reverse order.
		this.sceneGroup.addActor(backgroundActor);
		if (isDay && CartoonCityLiveWallpaper.portrait) {
			this.sceneGroup.addActor(sunActor);
			this.sceneGroup.addActor(cloudActor1);
			this.sceneGroup.addActor(cloudActor2);
			this.sceneGroup.addActor(catActor);
			this.sceneGroup.addActor(dogActor);
			this.sceneGroup.addActor(rightCarActor);
			this.sceneGroup.addActor(leftCarActor);
			this.sceneGroup.addActor(birdActor);
		} else {
			this.sceneGroup.addActor(nightCarActor);
			this.sceneGroup.addActor(dayCarActor);
		}

		stage.addActor(sceneGroup);
	}

	@Override
	public void dispose() {
		// Frees the background and the last cloud texture, the stage and the batch; reloadPending
		// makes the next resume rebuild them.
		if (backgroundTexture != null) backgroundTexture.dispose();
		if (cloudTexture != null) cloudTexture.dispose();
		if(stage != null) stage.dispose();
		// the next build must not dispose this Stage again
		stage = null;
		if (batch != null) batch.dispose();
		reloadPending = true;
	}

	@Override
	public void render() {
		// The flag is cleared before the build, so a request made during the build runs on the
		// next frame.
		if (rebuildPending) {
			rebuildPending = false;
			buildScene();
		}
		float delta = Gdx.graphics.getDeltaTime();
		batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// The screen is cleared to white before the stage draws.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// If act or draw throws, the error is logged and the next frame tries again.
		try {
			screenWidth = Gdx.graphics.getWidth();
			screenHeight = Gdx.graphics.getHeight();
			// act moves the clouds and spins the wheels. The pan set after draw takes effect on
			// the next frame: with a background width of 2160, a screen width of 1080 and
			// scrollOffset 0.5, the group moves to x -540.
			this.stage.act();
			this.stage.draw();
			// scroll the scene along with the home screen pages
			this.sceneGroup.setPosition(-scrollOffset * (backgroundActor.getWidth() - screenWidth), 0);
		} catch (Exception ee) {
			Gdx.app.error("CityScreen", "Frame failed", ee);
		}
	}

	/**
	 * Last launcher xOffset from offsetChange, from 0 to 1.
	 */
	public static float scrollOffset = 0f;

	/**
	 * Set by each buildScene and read by every actor for its sizes and positions.
	 */
	public static float scale = 1f;

	@Override
	public void resize(int width, int height) {
		// Any size change rebuilds the scene at the next frame, so scale and background fit are
		// worked out again.
		rebuildPending = true;
	}

    @Override
    public void pause() {
		// Stops the stored tap-sound streams; slots that were never played hold 0.
		if (musicOn) {
			StartActivity.soundPool.autoPause();
			StartActivity.soundPool.stop(streamIds[1]);
			StartActivity.soundPool.stop(streamIds[2]);
			StartActivity.soundPool.stop(streamIds[3]);
			StartActivity.soundPool.stop(streamIds[4]);
		}
    }

    @Override
    public void resume() {
		// A rebuild is flagged only when the hour crosses the 6 or 19 boundary, e.g. lastHour 17
		// and now 20; lastHour is the hour of the last build or resume
		if (dayNightMode == 1) {
			Time now = new Time();
			now.setToNow();
			currentHour = now.hour;
			// rebuild when the clock has crossed between day and night
			if ((currentHour > 18 || currentHour < 6) && (lastHour > 5 && lastHour < 19))
				rebuildPending = true;
			// For example, a lastHour of 5 and a current hour of 6 flag a rebuild, while 6 and
			// then 18 do not.
			if ((currentHour > 5 && currentHour < 19) && (lastHour < 6 || lastHour > 18))
				rebuildPending = true;
			// Updated even when no rebuild is flagged, so the next resume compares against this
			// hour.
			lastHour = currentHour;
		}

		// Unlike rebuildPending, this rebuild runs here in resume, not in render.
		if (reloadPending) {
			reloadPending = false;
			buildScene();
		}
    }

	@Override
	public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset) {
		// Only the horizontal offset is used; the vertical one is ignored.
		scrollOffset = xOffset;
	}

	@Override
	public void previewStateChange(boolean isPreview) { }

	@Override
	public void iconDropped(int x, int y) { }

}
