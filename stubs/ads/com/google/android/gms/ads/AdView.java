package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view. No ad network is reached here: it shows a plain grey box
 * of its AdSize.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdSize(AdSize adSize) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth(Math.round(adSize.widthDp * density));
		setMinimumHeight(Math.round(adSize.heightDp * density));
	}

	/**
	 * The ID is dropped here; the SDK's AdView keeps it, settable only once.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * The box stays plain: there is no network to fill it from.
	 */
	public void loadAd(AdRequest request) {
	}
}
