package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad SDK's AdMob adapter, which no reachable registry serves. The app uses the
 * class only as the key of its network extras in an AdRequest.
 */
public final class AdMobAdapter {
}
