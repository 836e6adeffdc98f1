/*
 * Drives the live wallpaper end to end under Robolectric. Each test sets the clock and the
 * day_night setting, then builds a WallpaperHost, whose GL thread makes CityScreen build its
 * scene. The scene is read and changed only through host.onGlThread, because the scene group's
 * children belong to that thread. Helpers turn those children into class lists, the background's
 * file or one actor. Static state on CartoonCityLiveWallpaper and CityScreen outlives a test, so
 * setup resets it and teardown stops the GL thread. Rebuilds are requested by flag and observed by
 * waiting a few frames.
 */
package com.app.livewallpaper.cartooncity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import stubs.gl.ShadowGLES20Driver;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Driver.class)
public class CartoonCityLiveWallpaperTest {
	/**
	 * Child classes of the scene group in draw order for a day scene in portrait: the background
	 * first, then the sun and two more images (the third child is the cloud the movement test
	 * drives), then the animals, the two cars and the bird.
	 */
	private static final List<Class<?>> DAY = Arrays.<Class<?>>asList(Image.class, SunActor.class, Image.class, Image.class,
			CatActor.class, DogActor.class, RightCarActor.class, LeftCarActor.class, BirdActor.class);
	/**
	 * Child classes for a night scene; a day scene in landscape gets the same list, as the
	 * landscape test shows.
	 */
	private static final List<Class<?>> NIGHT = Arrays.<Class<?>>asList(Image.class, NightCarActor.class, DayCarActor.class);

	/**
	 * The application's default preferences, the same object the service must pick up.
	 */
	private SharedPreferences preferences;
	/**
	 * Null until start runs, which is why teardown checks it.
	 */
	private WallpaperHost host;

	@Before
	public void openTheLauncherFirst() {
		// the launcher, where the user sets the wallpaper, loads the tap sounds
		Robolectric.buildActivity(StartActivity.class).setup();
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// portrait and scrollOffset are statics that a landscape or offset test leaves changed, so
		// they are reset before each host is made.
		CartoonCityLiveWallpaper.portrait = true;
		CityScreen.scrollOffset = 0;
	}

	@After
	public void stopTheGlThread() throws InterruptedException {
		if (host != null) host.stop();
	}

	/**
	 * Sets Robolectric's wall clock to minute 30 of the given hour; clear() first zeroes the
	 * seconds and milliseconds, so only the hour differs between calls.
	 */
	private void setClock(int hour) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2026, Calendar.JUNE, 1, hour, 30);
		assertTrue(SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis()));
	}

	/**
	 * Clock and setting go in before the host, because the host's constructor creates the service
	 * and waits for the first scene, which reads both. A day_night of "1" follows the clock; any
	 * other value forces that hour, so "22" gives night at a noon clock.
	 */
	private void start(String dayNight, int clockHour, int width, int height) throws Exception {
		setClock(clockHour);
		preferences.edit().putString("day_night", dayNight).commit();
		host = new WallpaperHost(width, height);
	}

	/** Flags a rebuild, as the settings screen does, and waits for it. */
	private void rebuild() throws InterruptedException {
		// The three frames give the render loop time to see the flag and rebuild before the scene
		// is read.
		CityScreen.setRebuildPending(true);
		host.awaitFrames(3);
	}

	/**
	 * Reads the private sceneGroup by reflection; call it only inside a task run by onGlThread.
	 */
	private Group group() {
		return ReflectionHelpers.getField(host.screen(), "sceneGroup");
	}

	/**
	 * Collects the child classes on the GL thread, so the list comes from one frame's scene.
	 */
	private List<Class<?>> scene() throws Exception {
		return host.onGlThread(() -> {
			List<Class<?>> classes = new ArrayList<Class<?>>();
			for (Actor actor : group().getChildren()) classes.add(actor.getClass());
			return classes;
		});
	}

	/**
	 * The background is the first child in both the day and night lists.
	 */
	private Image background() throws Exception {
		return host.onGlThread(() -> (Image) group().getChildren().first());
	}

	/**
	 * Follows the image's drawable to its texture's file data, giving a path such as
	 * "data/day.jpg"; a cast fails if the background was not loaded from a file.
	 */
	private String backgroundFile() throws Exception {
		Image background = background();
		FileTextureData data = (FileTextureData) ((TextureRegionDrawable) background.getDrawable()).getRegion().getTexture().getTextureData();
		return data.getFileHandle().path();
	}

	/**
	 * Returns the first child of that type. If there is none, the AssertionError thrown on the GL
	 * thread reaches the test wrapped in the ExecutionException from the future's get.
	 */
	private <T extends Actor> T actor(Class<T> type) throws Exception {
		return host.onGlThread(() -> {
			for (Actor actor : group().getChildren()) if (type.isInstance(actor)) return type.cast(actor);
			throw new AssertionError("no " + type.getSimpleName() + " in the scene");
		});
	}

	/** Taps the screen where the scene group draws the point (x, y). */
	private void tapScene(float x, float y) throws Exception {
		// Converts local to stage and then stage to screen coordinates, so the tap lands where the
		// group draws the point after scaling and horizontal scrolling.
		Vector2 screen = host.onGlThread(() -> {
			Group group = group();
			return group.getStage().stageToScreenCoordinates(group.localToStageCoordinates(new Vector2(x, y)));
		});
		host.tap(screen.x, screen.y);
	}

	private ShadowSoundPool sounds() {
		// StartActivity.soundPool exists only because setup opened the launcher; its shadow
		// records every resource played.
		return shadowOf(StartActivity.soundPool);
	}

	@Test
	public void theServiceHandsCityScreenToLibgdxWhichBuildsTheSceneFromAssets() throws Exception {
		start("12", 12, 960, 1440);
		// appContext, packageName and preferences are statics that the service fills in when it is
		// created.
		assertSame(host.service.getApplicationContext(), CartoonCityLiveWallpaper.appContext);
		assertEquals(host.service.getPackageName(), CartoonCityLiveWallpaper.packageName);
		assertSame(preferences, CartoonCityLiveWallpaper.preferences);
		assertEquals("data/day.jpg", backgroundFile());
		assertEquals(DAY, scene());
	}

	@Test
	public void theClockPicksDayOrNightAndTheSettingForcesAnHour() throws Exception {
		start("1", 12, 960, 1440);
		assertEquals(DAY, scene());

		// Because the setting is "1", which follows the clock, moving the clock to 22 makes the
		// next rebuild a night scene.
		setClock(22);
		rebuild();
		assertEquals(NIGHT, scene());
		assertEquals("data/night.jpg", backgroundFile());

		// A forced hour beats the clock: "12" gives day while the clock still reads 22.
		preferences.edit().putString("day_night", "12").commit();
		rebuild();
		assertEquals(DAY, scene());
	}

	@Test
	public void hoursSixToEighteenAreDay() throws Exception {
		start("5", 12, 960, 1440);
		assertEquals(NIGHT, scene());
		// The traced boundaries are 6 and 18 for day and 19 for night, so day spans 6 to 18
		// inclusive. The "5" at the start shows that the hour before 6 is night.
		int[] hours = {6, 18, 19};
		List<?>[] scenes = {DAY, DAY, NIGHT};
		for (int i = 0; i < hours.length; i++) {
			preferences.edit().putString("day_night", String.valueOf(hours[i])).commit();
			rebuild();
			assertEquals("hour " + hours[i], scenes[i], scene());
		}
	}

	@Test
	public void aRebuildReleasesTheTexturesOfTheSceneItReplaces() throws Exception {
		start("12", 12, 960, 1440);
		// Had the replaced scene's textures not been disposed, the managed count would grow by one
		// scene's worth after the rebuild.
		int textures = host.onGlThread(Texture::getNumManagedTextures);
		rebuild();
		assertEquals(textures, (int) host.onGlThread(Texture::getNumManagedTextures));
	}

	@Test
	public void theBackgroundFitsTheHeightInPortraitAndTheWidthInLandscape() throws Exception {
		start("12", 12, 960, 1440);
		// In portrait the scale is the screen height over the background's native height. 1440 /
		// 0.75 = 1920 and 960 / 0.75 = 1280, so the image is 1280 by 1920 at scale 1.
		assertEquals(0.75f, CityScreen.scale, 1e-6);
		Image background = background();
		assertEquals(960, background.getWidth(), 1e-3);
		assertEquals(1440, background.getHeight(), 1e-3);

		// onConfigurationChanged updates portrait, resize hands the surface the swapped size, and
		// the three frames let the rebuild run.
		Configuration landscape = new Configuration(host.service.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		host.service.onConfigurationChanged(landscape);
		host.resize(1440, 960);
		host.awaitFrames(3);
		assertFalse(CartoonCityLiveWallpaper.portrait);
		// In landscape the scale follows the width: 1440 / 1280 = 1.125, which makes the image
		// 1440 by 2160, taller than the 960-high screen.
		assertEquals(1.125f, CityScreen.scale, 1e-6);
		background = background();
		assertEquals(1440, background.getWidth(), 1e-3);
		assertEquals(2160, background.getHeight(), 1e-3);
		// by day, only portrait gets the day actors; landscape gets the two cars
		assertEquals(NIGHT, scene());
		assertEquals("data/day.jpg", backgroundFile());
	}

	@Test
	public void theDaySceneMovesAndWraps() throws Exception {
		start("12", 12, 960, 1440);
		float s = CityScreen.scale;
		// Child 2 is the cloud image, per the DAY order.
		Image cloud = host.onGlThread(() -> (Image) group().getChildren().get(2));
		LeftCarActor leftCar = actor(LeftCarActor.class);
		RightCarActor rightCar = actor(RightCarActor.class);
		SunActor sun = actor(SunActor.class);
		CatActor cat = actor(CatActor.class);
		DogActor dog = actor(DogActor.class);
		// Positions and rotations are copied together on the GL thread, so each assertion below
		// compares two whole frames.
		float[] before = host.onGlThread(() -> new float[] {cloud.getX(), leftCar.carX, rightCar.carX, BirdActor.birdX,
				BirdActor.birdY, sun.getRotation(), leftCar.getRotation()});
		Object catFrame = host.onGlThread(() -> cat.currentFrame);
		Object dogFrame = host.onGlThread(() -> dog.currentFrame);
		// Waits until the cat's animation clock reaches 0.6 seconds, capped at 2000 frames; the
		// assertions expect that to be long enough for the cat and dog frames to change.
		for (int i = 0; i < 2000 && cat.stateTime < 0.6f; i++) host.awaitFrames(1);
		float[] after = host.onGlThread(() -> new float[] {cloud.getX(), leftCar.carX, rightCar.carX, BirdActor.birdX,
				BirdActor.birdY, sun.getRotation(), leftCar.getRotation()});
		assertTrue("cloud drifts right", after[0] > before[0]);
		assertTrue("left car drives left", after[1] < before[1]);
		assertTrue("right car drives right", after[2] > before[2]);
		assertTrue("bird flies left and down", after[3] < before[3] && after[4] < before[4]);
		assertNotEquals("sun turns", before[5], after[5]);
		assertNotEquals("wheels turn", before[6], after[6]);
		assertNotSame("cat cycles", catFrame, cat.currentFrame);
		assertNotSame("dog cycles", dogFrame, dog.currentFrame);

		// Forces each mover past its wrap point. act(40f) runs the cloud's actions 40 seconds
		// ahead, and the cars and bird are placed beyond the edges in unscaled units times s, so
		// the same numbers hold at any scale.
		float[] wrapped = host.onGlThread(() -> {
			cloud.act(40f);
			cloud.act(0f);
			leftCar.carX = -516 * s;
			rightCar.carX = 1796 * s;
			BirdActor.birdX = -151 * s;
			return new float[] {cloud.getX(), -cloud.getWidth()};
		});
		// Two frames let the actors' own act calls find the positions past the edge and wrap them
		// to the far side.
		host.awaitFrames(2);
		assertEquals("cloud jumps back", wrapped[1], wrapped[0], 1e-3);
		assertTrue(leftCar.carX > 1200 * s);
		assertTrue(rightCar.carX < -400 * s);
		assertTrue(BirdActor.birdX > 1350 * s);
	}

	@Test
	public void theNightCarsDriveAndWrap() throws Exception {
		start("22", 12, 960, 1440);
		float s = CityScreen.scale;
		// As the assertions show, DayCarActor drives left and NightCarActor drives right.
		DayCarActor leftwards = actor(DayCarActor.class);
		NightCarActor rightwards = actor(NightCarActor.class);
		float[] before = host.onGlThread(() -> new float[] {leftwards.posX, rightwards.posX, leftwards.getRotation()});
		host.awaitFrames(5);
		assertTrue(leftwards.posX < before[0]);
		assertTrue(rightwards.posX > before[1]);
		assertNotEquals(before[2], leftwards.getRotation());

		host.onGlThread(() -> {
			// Each car sits just past its far edge; with s = 0.75, -836 * s is -627. Two frames
			// must carry each car to the opposite side.
			leftwards.posX = -836 * s;
			rightwards.posX = 2116 * s;
			return null;
		});
		host.awaitFrames(2);
		assertTrue(leftwards.posX > 1200 * s);
		assertTrue(rightwards.posX < -750 * s);
	}

	@Test
	public void theHomeScreenOffsetScrollsTheOverflow() throws Exception {
		start("12", 12, 720, 1440);
		// Arguments are xOffset 0.5, xOffsetStep 0.25 and xPixels -120. At 720 by 1440 the scale
		// is 1440 / 1920 = 0.75. Only the stored scrollOffset and the group's x are checked.
		host.engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, -120, 0);
		host.awaitFrames(3);
		assertEquals(0.5f, CityScreen.scrollOffset, 1e-6);
		// the background is 960 wide on a 720-wide screen: half of 240
		assertEquals(-120f, host.onGlThread(() -> group().getX()), 1e-3);
	}

	@Test
	public void tapsPlayTheCatAndTheDogWithSoundsOnAndNothingWithSoundsOff() throws Exception {
		start("12", 12, 960, 1440);
		float s = CityScreen.scale;
		// A point 75 * s past each animal's corner lies inside its bounds at any scale.
		tapScene(CatActor.posX + 75 * s, CatActor.posY + 75 * s);
		assertTrue(sounds().wasResourcePlayed(R.raw.cat));
		tapScene(DogActor.posX + 75 * s, DogActor.posY + 75 * s);
		assertTrue(sounds().wasResourcePlayed(R.raw.dog));

		sounds().clearPlayed();
		// With music off and a rebuild, taps on the same points must play nothing.
		preferences.edit().putBoolean("music", false).commit();
		rebuild();
		tapScene(CatActor.posX + 75 * s, CatActor.posY + 75 * s);
		tapScene(DogActor.posX + 75 * s, DogActor.posY + 75 * s);
		assertFalse(sounds().wasResourcePlayed(R.raw.cat));
		assertFalse(sounds().wasResourcePlayed(R.raw.dog));
	}

	@Test
	public void tapsOnTheNightCarsPlayTheCar() throws Exception {
		start("22", 12, 960, 1440);
		float s = CityScreen.scale;
		NightCarActor rightwards = actor(NightCarActor.class);
		DayCarActor leftwards = actor(DayCarActor.class);
		// one car in the middle, the other out of the way
		host.onGlThread(() -> rightwards.posX = 300 * s);
		host.onGlThread(() -> leftwards.posX = 1100 * s);
		// A point 257 * s across and 100 * s up from the car's corner lies on its body.
		tapScene(rightwards.posX + 257 * s, rightwards.posY + 100 * s);
		assertTrue(sounds().wasResourcePlayed(R.raw.car));

		sounds().clearPlayed();
		// The roles swap: the first car leaves and the other moves to the middle, so the new play
		// can only come from it.
		host.onGlThread(() -> rightwards.posX = -800 * s);
		host.onGlThread(() -> leftwards.posX = 300 * s);
		tapScene(leftwards.posX + 257 * s, leftwards.posY + 100 * s);
		assertTrue(sounds().wasResourcePlayed(R.raw.car));
	}

	@Test
	public void aSettingChangedOnTheSettingsScreenRebuildsTheNextFrame() throws Exception {
		start("12", 12, 960, 1440);
		ActivityController<CartoonCitySettings> settings = Robolectric.buildActivity(CartoonCitySettings.class).setup();
		((ListPreference) settings.get().findPreference("day_night")).setValue("22");
		// Pausing the settings screen flags the rebuild, which the next frames carry out.
		settings.pause();
		host.awaitFrames(3);
		assertEquals(NIGHT, scene());
	}

	@Test
	public void resumeRebuildsOnlyWhenTheClockCrossedBetweenDayAndNight() throws Exception {
		start("1", 12, 960, 1440);
		assertEquals(DAY, scene());

		// Hidden, then shown again with the clock moved from 12 to 22: day crosses to night, so
		// resume rebuilds.
		host.setVisible(false);
		setClock(22);
		host.setVisible(true);
		host.awaitFrames(3);
		assertEquals(NIGHT, scene());
		Image night = background();

		// Going from 22 to 23 stays night, so there is no rebuild and the very same background
		// Image remains.
		host.setVisible(false);
		setClock(23);
		host.setVisible(true);
		host.awaitFrames(3);
		assertSame(night, background());
	}
}
