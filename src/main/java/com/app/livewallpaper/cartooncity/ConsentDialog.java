/*
 * Shows an information dialog about data collection and ads until the user taps OK. checkAndShow
 * reads the "dontshowagain" flag from a private preferences file; if the flag is unset it builds
 * and shows the dialog, otherwise it sets shown. Only the OK button writes the flag as true, so
 * closing the dialog in any other way, such as with back, brings it up again at the next check.
 */
package com.app.livewallpaper.cartooncity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConsentDialog {
	/**
	 * Set only when the flag was already stored; showing the dialog does not set it.
	 */
	public static boolean shown = false;
	public static void checkAndShow(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("windmillwallpaper", Context.MODE_PRIVATE);
		// A missing flag counts as false, so the dialog shows on first run.
		if (!preferences.getBoolean("dontshowagain", false)) {
			final SharedPreferences.Editor editor = preferences.edit();
			buildDialog(context, editor);
			// Nothing has been put yet, so this commit stores no change; the flag is written when
			// OK is tapped.
			editor.commit();
		} else {
			shown = true;
		}
	}

	/**
	 * Builds a vertical layout of two text blocks, a tappable details line and an OK button, and
	 * shows it without waiting for the user. The editor passed in is kept by the OK listener and
	 * used only there.
	 */
	public static void buildDialog(final Context context, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("Information");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView privacyPolicyTextView = new TextView(context);
		privacyPolicyTextView.setText("Sample Studio (live wallpaper developer) don't collect and don't receive your personal informations (including your IP address, email, device identifiers and any other data).\n");
		privacyPolicyTextView.setPadding(4, 0, 4, 10);
		layout.addView(privacyPolicyTextView);
		TextView adsTextView = new TextView(context);
		adsTextView.setText("This game show ads (provided by Google AdMob). For European Union users we show non-personalised ads. Although these ads use cookies for frequency capping, aggregated ad reporting and to combat fraud and abuse. So cookies will not be used to ads personalisation.");
		adsTextView.setPadding(4, 0, 4, 10);
		layout.addView(adsTextView);
		TextView detailsTab = new TextView(context);
		detailsTab.setTextSize(18f);
		detailsTab.setText("See details\n");
		detailsTab.setTextColor(Color.CYAN);
		detailsTab.setPadding(4, 0, 4, 10);
		// Opens the ad-technology policy page in whatever app handles a view intent, leaving the
		// dialog open.
		detailsTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://policies.google.com/technologies/ads")));
			}
		});
		layout.addView(detailsTab);
		Button button = new Button(context);
		button.setText("OK");
		// Dismisses the dialog and stores the flag so that later checks skip it.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				editor.putBoolean("dontshowagain", true);
				editor.commit();
			}
		});
		layout.addView(button);
		dialog.setContentView(layout);
		dialog.show();
	}
}
