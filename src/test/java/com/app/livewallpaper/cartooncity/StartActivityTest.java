/*
 * Opens the launcher StartActivity under Robolectric and checks its buttons, banner and tap
 * sounds. It also checks the intent each button starts, the interstitial shown before an action,
 * and the consent dialog in listed countries. Buttons are pressed with performClick, and the next
 * started activity is read from the shadow. The consent dialog's views are reached by child
 * position, so those tests depend on the order of the dialog's layout.
 */
package com.app.livewallpaper.cartooncity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	private StartActivity open() {
		// Idling the main looper completes work posted during setup, such as the interstitial's
		// load and the consent dialog, before the checks.
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Returns null when the button started nothing.
	 */
	private Intent click(StartActivity activity, int buttonId) {
		activity.findViewById(buttonId).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The first child of the content frame is the dialog's own root view, whose children the tests
	 * read by position.
	 */
	private ViewGroup content(Dialog dialog) {
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void opensWithFiveButtonsTheBannerAndTheFourSounds() {
		StartActivity activity = open();
		int[] buttons = {R.id.main_setwallpaper, R.id.main_setting, R.id.main_sharethisapp, R.id.main_rate, R.id.main_moreapp};
		for (int id : buttons) {
			assertFalse(((Button) activity.findViewById(id)).getText().toString().isEmpty());
		}
		LinearLayout adBox = (LinearLayout) activity.findViewById(R.id.adnative);
		assertTrue(adBox.getChildAt(0) instanceof AdView);
		assertNotNull(StartActivity.soundPool);
		// mAttributes is read by reflection; a volume stream of STREAM_MUSIC means the tap sounds
		// play on the music stream.
		AudioAttributes attributes = ReflectionHelpers.getField(StartActivity.soundPool, "mAttributes");
		assertEquals(AudioManager.STREAM_MUSIC, attributes.getVolumeControlStream());
		// Keys 1 to 4 must each hold a positive sound ID from the pool.
		for (int key = 1; key <= 4; key++) {
			assertTrue(StartActivity.soundIds.get(key) > 0);
		}
		// Outside the listed countries there is no consent dialog and no npa extra.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(StartActivity.adRequestExtras.getString("npa"));
	}

	@Test
	public void setWallpaperOpensThePreviewOfThisWallpaper() {
		StartActivity activity = open();
		Intent intent = click(activity, R.id.main_setwallpaper);
		// The intent asks the live wallpaper chooser to preview this service's component.
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		assertEquals(new ComponentName(activity, CartoonCityLiveWallpaper.class),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}

	@Test
	public void settingsShareAndMoreAppsStartTheirIntents() {
		StartActivity activity = open();
		assertEquals(CartoonCitySettings.class.getName(), click(activity, R.id.main_setting).getComponent().getClassName());

		Intent share = click(activity, R.id.main_sharethisapp);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(activity.getString(R.string.recommended_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.url), share.getStringExtra(Intent.EXTRA_TEXT));

		Intent more = click(activity, R.id.main_moreapp);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(activity.getString(R.string.name), more.getDataString());
	}

	@Test
	public void rateOpensTheMarketPageForResult() {
		StartActivity activity = open();
		// Rate uses startActivityForResult, so it is read as an IntentForResult and not through
		// getNextStartedActivity.
		activity.findViewById(R.id.main_rate).performClick();
		ShadowActivity.IntentForResult rate = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(373, rate.requestCode);
		assertEquals(Intent.ACTION_VIEW, rate.intent.getAction());
		assertEquals("market://details?id=" + activity.getPackageName(), rate.intent.getDataString());
	}

	@Test
	public void aLoadedInterstitialShowsFirstAndIsRequestedAgain() {
		StartActivity activity = open();
		InterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitialAd");
		// The interstitial is loaded at open. Once shown it reports not loaded until a new load
		// finishes.
		assertTrue(interstitial.isLoaded());

		// shown, and the action runs once it closes
		assertNotNull(click(activity, R.id.main_setting));
		assertFalse(interstitial.isLoaded());

		// none loaded yet: the action runs at once
		assertNotNull(click(activity, R.id.main_sharethisapp));
		assertFalse(interstitial.isLoaded());

		// Idling the looper completes the load requested again after the show.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(interstitial.isLoaded());
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void inTheEuTheConsentDialogShowsUntilOkAndAdsAreNotPersonalised() {
		StartActivity activity = open();
		assertEquals("1", StartActivity.adRequestExtras.getString("npa"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup content = content(dialog);

		// See details opens the policy page
		content.getChildAt(2).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, details.getAction());
		assertEquals("https://policies.google.com/technologies/ads", details.getDataString());

		// closed without OK, it shows again at the next check
		dialog.dismiss();
		// Because the first dialog was dismissed without OK, checkAndShow must build a new one.
		ConsentDialog.checkAndShow(activity);
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != dialog && again.isShowing());

		// Child 3 is the OK button; pressing it closes the dialog and stores dontshowagain as true
		// in the windmillwallpaper preferences.
		Button ok = (Button) content(again).getChildAt(3);
		assertEquals("OK", ok.getText().toString());
		ok.performClick();
		assertFalse(again.isShowing());
		assertTrue(activity.getSharedPreferences("windmillwallpaper", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));

		// With dontshowagain set, checkAndShow shows nothing, so the latest dialog is still the
		// one just closed.
		ConsentDialog.checkAndShow(activity);
		assertTrue(ShadowDialog.getLatestDialog() == again);
	}

	@Test
	@Config(qualifiers = "en-rGB")
	public void theUnitedKingdomIsAmongTheListedCountries() {
		// The region GB must be in the country list too.
		open();
		assertEquals("1", StartActivity.adRequestExtras.getString("npa"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
