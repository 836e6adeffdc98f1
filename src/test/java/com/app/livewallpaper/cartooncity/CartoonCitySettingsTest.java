/*
 * Opens CartoonCitySettings under Robolectric and checks what a user sees and starts from it. That
 * covers default values, the link rows and their intents, the banner, the back press with its
 * interstitial, the rebuild flag raised for the wallpaper, and consent in listed countries. Rows
 * are clicked through the list adapter, so the activity's own click handling runs just as it would
 * for a tap.
 */
package com.app.livewallpaper.cartooncity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CartoonCitySettingsTest {

	/**
	 * Idling the main looper finishes work posted during setup, such as the interstitial's load
	 * and the consent dialog, before any check runs.
	 */
	private CartoonCitySettings open() {
		CartoonCitySettings activity = Robolectric.buildActivity(CartoonCitySettings.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Taps the row of the preference with this key in the settings list, as a user would. */
	private Intent click(CartoonCitySettings activity, String key) {
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		Preference preference = activity.findPreference(key);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == preference) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				return shadowOf(activity).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row for " + key);
	}

	@Test
	public void opensTheSettingsListWithItsKeysAndABanner() {
		CartoonCitySettings activity = open();
		assertEquals(android.R.id.list, activity.getListView().getId());
		assertTrue(((SwitchPreference) activity.findPreference("music")).isChecked());
		assertEquals("1", ((ListPreference) activity.findPreference("day_night")).getValue());
		for (String key : new String[] {"app_wall", "more_app", "share_app", "rate", "feedback"}) {
			assertNotNull(key, activity.findPreference(key));
		}
		RelativeLayout banner = (RelativeLayout) activity.findViewById(R.id.adAdmob1);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// In the default locale no npa extra is set and no consent dialog appears; the two country
		// tests below show the opposite.
		assertNull(CartoonCitySettings.adRequestExtras.getString("npa"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void linkRowsStartTheirIntents() {
		CartoonCitySettings activity = open();
		Intent more = click(activity, "more_app");
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(activity.getString(R.string.name), more.getDataString());

		Intent share = click(activity, "share_app");
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(activity.getString(R.string.recommended_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.url), share.getStringExtra(Intent.EXTRA_TEXT));

		Intent rate = click(activity, "rate");
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(activity.getString(R.string.url), rate.getDataString());

		Intent feedback = click(activity, "feedback");
		assertEquals(Intent.ACTION_SEND, feedback.getAction());
		assertEquals(activity.getString(R.string.email), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(activity.getString(R.string.description), feedback.getStringExtra(Intent.EXTRA_SUBJECT));

		// app_wall starts no activity, so click returns null.
		assertNull(click(activity, "app_wall"));
	}

	@Test
	public void recommendedRowsShowTheirLayoutsAndOpenTheirLinks() {
		CartoonCitySettings activity = open();
		String[] keys = {"recommend_first", "recommend_second"};
		int[] links = {R.string.recommended_first, R.string.recommended_second};
		for (int i = 0; i < keys.length; i++) {
			Preference row = activity.findPreference(keys[i]);
			// Each row must be exactly its own class: RecommendFist for the first key,
			// RecommendSecond for the second.
			assertTrue(row instanceof RecommendFist == (i == 0) && row instanceof RecommendSecond == (i == 1));
			// The row's view is a TextView carrying the preference's title.
			assertEquals(row.getTitle(), ((TextView) row.getView(null, activity.getListView())).getText());
			Intent intent = click(activity, keys[i]);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(activity.getString(links[i]), intent.getDataString());
		}
	}

	@Test
	public void backShowsTheInterstitialOnEveryOtherPressAndAlwaysFinishes() {
		// The Ads flag in the Admob preferences survives across the fresh activities of one test,
		// and each press flips it. When the flag is true the interstitial shows and the flag
		// becomes false; when false, nothing shows and it goes back to true.
		boolean[] expectedShown = {true, false, true};
		for (boolean shown : expectedShown) {
			// A fresh activity for each press, since every press finishes the one before.
			CartoonCitySettings activity = open();
			InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitialAd");
			assertTrue(interstitial.isLoaded());
			activity.onBackPressed();
			assertEquals(shown, !interstitial.isLoaded());
			assertTrue(activity.isFinishing());
			assertEquals(!shown, activity.getSharedPreferences("Admob", Context.MODE_PRIVATE).getBoolean("Ads", true));
		}
	}

	@Test
	public void everyLifecycleStepFlagsTheWallpaperForARebuild() {
		ActivityController<CartoonCitySettings> controller = Robolectric.buildActivity(CartoonCitySettings.class);
		// The flag is cleared before each step, so each assertion proves that step alone set it.
		CityScreen.rebuildPending = false;
		controller.create();
		assertTrue(CityScreen.rebuildPending);
		CityScreen.rebuildPending = false;
		controller.start().resume();
		assertTrue(CityScreen.rebuildPending);
		CityScreen.rebuildPending = false;
		controller.pause();
		assertTrue(CityScreen.rebuildPending);
		CityScreen.rebuildPending = false;
		controller.stop().destroy();
		assertTrue(CityScreen.rebuildPending);
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void inTheEuTheSettingsScreenAsksConsentAndAdsAreNotPersonalised() {
		// A German region counts as a listed country: ads go out with npa "1" and the consent
		// dialog shows on open.
		open();
		assertEquals("1", CartoonCitySettings.adRequestExtras.getString("npa"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	@Config(qualifiers = "el-rGR")
	public void greeceIsAmongTheListedCountries() {
		// Here the region code is GR, so the country list must match it.
		open();
		assertEquals("1", CartoonCitySettings.adRequestExtras.getString("npa"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
