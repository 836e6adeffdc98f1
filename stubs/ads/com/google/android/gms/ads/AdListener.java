package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener: the ad events the app overrides, each doing nothing here.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
