/*
 * Android live wallpaper service that starts the libGDX CityScreen with touch input on and
 * sensors, wakelock and audio off. It publishes the application context, package name and default
 * shared preferences in static fields for other code to read, and it tracks screen orientation in
 * the static portrait flag.
 */
package com.app.livewallpaper.cartooncity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

public class CartoonCityLiveWallpaper extends AndroidLiveWallpaperService {
	
	public static boolean portrait = true;
	public static Context appContext;
	public static SharedPreferences preferences;
	public static String packageName;

	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		
		appContext = getApplicationContext();
		packageName = getPackageName();
		
		final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.getTouchEventsForLiveWallpaper = true;
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useGyroscope = false;
		config.useWakelock = false;
		config.disableAudio = true;
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		initialize(new CityScreen(), config);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Only portrait and landscape update the flag; any other orientation value leaves the
		// previous one in place.
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			portrait = true;
		}
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			portrait = false;
		}		
		super.onConfigurationChanged(newConfig);
	}
}
