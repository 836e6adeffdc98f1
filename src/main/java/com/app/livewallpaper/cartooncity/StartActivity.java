/*
 * Launcher screen with five buttons (more apps, settings, set wallpaper, share, rate), a
 * medium-rectangle banner and an interstitial. A click stores the button; if the interstitial is
 * loaded it is shown and onAdClosed later requests a new ad and runs handleButtonClick, otherwise
 * the action runs at once. onCreate also sets the locale-based ad extras and builds a static
 * SoundPool with four sounds under keys 1 to 4.
 */
package com.app.livewallpaper.cartooncity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;

public class StartActivity extends Activity implements View.OnClickListener {
	/**
	 * Set on every click and read by handleButtonClick, possibly later from onAdClosed, so the
	 * last button clicked decides the action.
	 */
	Button clickedButton;
	/**
	 * Static so other code can play sounds by the keys in soundIds; it is replaced each time this
	 * activity is created.
	 */
	public static SoundPool soundPool;
	/**
	 * Maps 1 to bird, 2 to car, 3 to cat and 4 to dog, each value being a SoundPool sound id; each
	 * launch overwrites the previous launch's entries.
	 */
	public static HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

	private AdView adView;
	private InterstitialAd interstitialAd;
	public static Bundle adRequestExtras;
	
	@Override
	public void onClick(final View v) { 
		clickedButton = (Button)v;
		// When a loaded ad is shown, the button's action waits for onAdClosed, so it runs only
		// after the ad is dismissed.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}else {
		   handleButtonClick();
		}
	}
	
	@Override
	public void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
        String country = StartActivity.this.getResources().getConfiguration().locale.getCountry();
        
        adRequestExtras = new Bundle();
    	// Same country list as the settings screen: matching locales get npa=1 and the consent
    	// check.
    	if (country.equals("BE") || country.equals("GR") || country.equals("LT") || country.equals("PT") ||
    		country.equals("BG") || country.equals("ES") || country.equals("LU") || country.equals("RO") ||
    		country.equals("CZ") || country.equals("FR") || country.equals("HU") || country.equals("SI") ||
    		country.equals("DK") || country.equals("HR") || country.equals("MT") || country.equals("SK") ||
    		country.equals("DE") || country.equals("IT") || country.equals("NL") || country.equals("FI") ||
    		country.equals("EE") || country.equals("CY") || country.equals("AT") || country.equals("SE") ||
    		country.equals("IE") || country.equals("LV") || country.equals("PL") || country.equals("GB") ||
    		country.equals("IS") || country.equals("LI") || country.equals("NO") || country.equals("CH")) {

    		adRequestExtras.putString("npa", "1");
    		ConsentDialog.checkAndShow(StartActivity.this);
        	}
		setContentView(R.layout.applauncher);
		
		// All five buttons share this listener; handleButtonClick tells them apart by comparing
		// the clicked view with findViewById.
		findViewById(R.id.main_moreapp).setOnClickListener(this);	
		findViewById(R.id.main_setting).setOnClickListener(this);
		findViewById(R.id.main_setwallpaper).setOnClickListener(this);
		findViewById(R.id.main_sharethisapp).setOnClickListener(this);
		findViewById(R.id.main_rate).setOnClickListener(this); 
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.adnative);
		adView = new AdView(this);
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.setAdUnitId("YOUR_RECTANGLE_AD_UNIT_ID");
		layout.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder()
			.build();
		// For the listed countries the request carries the extras bundle for the AdMob adapter.
		if(adRequestExtras.getString("npa") == "1"){
			adRequest = new AdRequest.Builder()
	    	.addNetworkExtrasBundle(AdMobAdapter.class, adRequestExtras)
		    .build();
		}
		adView.loadAd(adRequest);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		
		AdRequest adRequest2 = new AdRequest.Builder()
			.build();
		if(adRequestExtras.getString("npa") == "1"){
			adRequest2 = new AdRequest.Builder()
	    	.addNetworkExtrasBundle(AdMobAdapter.class, adRequestExtras)
		    .build();
		}
		interstitialAd.loadAd(adRequest2);

        // onAdClosed first requests a new ad so one can be ready for a later click, then performs
        // the deferred button action.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
                handleButtonClick();
            }
        });
        
        adView.setVisibility(View.VISIBLE);
          
		onLayoutReady();
		
		// Plays up to 12 streams at once on the music stream. Loading is asynchronous, so a
		// sound id cannot be played until its load has finished. The previous launcher's pool is
		// released first.
		if (soundPool != null) soundPool.release();
		soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 5);
        soundIds.put(1, soundPool.load(this, R.raw.bird, 1));
        soundIds.put(2, soundPool.load(this, R.raw.car, 1));
        soundIds.put(3, soundPool.load(this, R.raw.cat, 1));
        soundIds.put(4, soundPool.load(this, R.raw.dog, 1));
		
	}
	
	/**
	 * Builds the same request as onCreate, with the extras for the listed countries, and loads the
	 * interstitial again.
	 */
	private void loadInterstitialAd() {
		AdRequest adRequest2 = new AdRequest.Builder()
			.build();
		if(adRequestExtras.getString("npa") == "1"){
			adRequest2 = new AdRequest.Builder()
	    	.addNetworkExtrasBundle(AdMobAdapter.class, adRequestExtras)
		    .build();
		}

        interstitialAd.loadAd(adRequest2);
    }
	
	protected void handleButtonClick(){
		// Compared by reference with the view found in this layout; a null clickedButton matches
		// none of the buttons.
		if (clickedButton == findViewById(R.id.main_moreapp)) {
			try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				 .parse(getResources().getString(R.string.name)));
				 startActivity(intent);
			}
			catch (Exception e) {
			}
		}
		
		if (clickedButton == findViewById(R.id.main_setting)) {
			try {
				Intent setting = new Intent(this, CartoonCitySettings.class);
				startActivity(setting);
			}
			catch (Exception e) {
			}
		}
		// This if-else separates set-wallpaper from the rest: share and rate are tested only in
		// its else branch, while more-apps and settings are checked before it on their own.
		if (clickedButton == findViewById(R.id.main_setwallpaper)) {
			// From API 16 the system screen opens directly on this wallpaper's service component;
			// older versions get a toast and the general live wallpaper picker.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				Intent intent = new Intent();
				ComponentName componentName = new ComponentName(this, CartoonCityLiveWallpaper.class);
				intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,componentName);
				startActivity(intent);
				
			}else {
				Toast.makeText(
                        this,
                        R.string.choose_app_label,
                        Toast.LENGTH_LONG
                ).show();
				Intent setting = new Intent();
				setting.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivity(setting);
			} 
		} else{
			if (clickedButton == findViewById(R.id.main_sharethisapp)) {
				Intent shareIntent = new Intent(); 
		        shareIntent.setAction(Intent.ACTION_SEND); 
		        shareIntent.setType("text/plain");      
		        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.recommended_subject)); 
		        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.url)); 	        
		        startActivity(shareIntent);
			
			
			}
				if (clickedButton == findViewById(R.id.main_rate)) {
					String appPackageName = getPackageName();
					// Opens the store details page for this package through a market URI; an
					// exception from starting it is ignored.
					if( appPackageName != null )
					{
						Intent marketIntent = new Intent( Intent.ACTION_VIEW );
						marketIntent.setData(Uri.parse("market://details?id="+appPackageName ));
						try {
							startActivityForResult( marketIntent, 373 );
						}
						catch (Exception e) {
						}
					}		
				}
			}
		
	}

	/**
	 * Hook called from onCreate after the ads are set up and before the sound pool is built.
	 */
	public void onLayoutReady() {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
