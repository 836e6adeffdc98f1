/*
 * Preference screen for the wallpaper that also hosts a banner ad, an interstitial ad and a set of
 * link entries. onCreate chooses ad extras from the locale's country, stores the two
 * recommendation URLs in static fields read by RecommendFist and RecommendSecond, builds the
 * preferences from XML and places the banner below them. onCreate, onResume, onPause and onDestroy
 * each call CityScreen.setRebuildPending(true). Link entries are handled in onPreferenceTreeClick,
 * which starts view or send intents.
 */
package com.app.livewallpaper.cartooncity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class CartoonCitySettings extends PreferenceActivity
																implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private Preference appWallPreference;
	private Preference moreAppPreference;
	private Preference sharePreference;
	private Preference ratePreference;
	private Preference feedbackPreference;
	private InterstitialAd interstitialAd;
	/**
	 * Recreated on every onCreate; it holds npa=1 only for the listed countries and is otherwise
	 * empty.
	 */
	public static Bundle adRequestExtras;
	
	/**
	 * Filled from string resources in onCreate; RecommendFist and RecommendSecond parse these as
	 * URIs when clicked, so before onCreate runs they still hold their initial value.
	 */
	public static String recommendedFirst = "";
	public static String recommendedSecond = "";
	
	@Override
	public boolean isValidFragment(String fragmentName) {
        if (CartoonCitySettings.class.getName().equals(fragmentName))
            return true;
        return false;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String country = CartoonCitySettings.this.getResources().getConfiguration().locale.getCountry();
		
		adRequestExtras = new Bundle();
    	// For a country in this list the extras get npa=1 and ConsentDialog.checkAndShow runs;
    	// elsewhere the bundle stays empty and plain requests are used.
    	if (country.equals("BE") || country.equals("GR") || country.equals("LT") || country.equals("PT") ||
    		country.equals("BG") || country.equals("ES") || country.equals("LU") || country.equals("RO") ||
    		country.equals("CZ") || country.equals("FR") || country.equals("HU") || country.equals("SI") ||
    		country.equals("DK") || country.equals("HR") || country.equals("MT") || country.equals("SK") ||
    		country.equals("DE") || country.equals("IT") || country.equals("NL") || country.equals("FI") ||
    		country.equals("EE") || country.equals("CY") || country.equals("AT") || country.equals("SE") ||
    		country.equals("IE") || country.equals("LV") || country.equals("PL") || country.equals("GB") ||
    		country.equals("IS") || country.equals("LI") || country.equals("NO") || country.equals("CH")) {

    		adRequestExtras.putString("npa", "1");
    		ConsentDialog.checkAndShow(CartoonCitySettings.this);
        	}
    	
        recommendedFirst = CartoonCitySettings.this.getResources().getString(R.string.recommended_first);
        recommendedSecond = CartoonCitySettings.this.getResources().getString(R.string.recommended_second);
        
        CityScreen.setRebuildPending(true);

		//Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.settings);
		
		appWallPreference = findPreference("app_wall");	
		moreAppPreference = findPreference("more_app");
		sharePreference = findPreference("share_app");
		ratePreference = findPreference("rate");
		feedbackPreference = findPreference("feedback");
		
		// All five keys must exist in R.xml.settings, because findPreference returns null for a
		// missing key and the listener call would then throw.
		appWallPreference.setOnPreferenceClickListener(this);
		moreAppPreference.setOnPreferenceClickListener(this);
		sharePreference.setOnPreferenceClickListener(this);
		ratePreference.setOnPreferenceClickListener(this);
		feedbackPreference.setOnPreferenceClickListener(this);

		AdView adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
	    AdRequest adRequest = new AdRequest.Builder()
			.build(); 
	    // For the listed countries the request is rebuilt with the extras bundle attached to the
	    // AdMob adapter, so the npa flag goes out with it.
	    if(adRequestExtras.getString("npa") == "1"){
	    	adRequest = new AdRequest.Builder()
	    	.addNetworkExtrasBundle(AdMobAdapter.class, adRequestExtras)
		    .build();
	    }
	    adView.loadAd(adRequest);
	    
		// The banner is added to the adAdmob1 container of this layout, which has to be a
		// RelativeLayout for the cast to succeed.
		setContentView(R.layout.recomm_list);
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.adAdmob1);
		LinearLayout.LayoutParams adView_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		adView.setLayoutParams(adView_params);
		layout.addView(adView);
		layout.setGravity(Gravity.BOTTOM);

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
	     
	    // Both callbacks are empty, so nothing more happens after this single load request,
	    // whether it succeeds or fails.
	    interstitialAd.setAdListener(new AdListener() {
	    	@Override
	        public void onAdLoaded() {
	    	}

	        @Override
	        public void onAdFailedToLoad(int errorCode) {
	        }
	    });
	        
		adView.setVisibility(View.VISIBLE);
				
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

		CityScreen.setRebuildPending(true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		CityScreen.setRebuildPending(true);
	}
	
	@Override
	public void onBackPressed() {
		
		// The Ads flag in the Admob preferences starts at true and flips on each back press, so
		// the interstitial is shown on the first, third, fifth press and so on, and the activity
		// finishes either way.
		SharedPreferences adPreferences = getSharedPreferences("Admob", Context.MODE_APPEND);
        boolean showAd = adPreferences.getBoolean("Ads", true);
        SharedPreferences.Editor editor = adPreferences.edit();
        if (showAd) {
        	editor.putBoolean("Ads", false);
        	editor.commit();
        	interstitialAd.show();
        } else {
            editor.putBoolean("Ads", true);
            editor.commit();
        }
        finish();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level 5 is back routed here by hand; the key event is still passed to
        // super afterwards.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		
		CityScreen.setRebuildPending(true);

	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		// Accepts every change as given.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		
		// Returning false lets the click continue to onPreferenceTreeClick, where the keyed
		// actions are.
		return false;
	}
	
	@Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference){
       
    	// Every preference reaching here needs a key, since a null getKey would make equals throw.
    	// The keys are tested with separate ifs, and rain_size, bg and app_wall have empty bodies.
    	String prefKey = preference.getKey();
    	
    	if (prefKey.equals("rain_size")) {
    	}
    	
    	if (prefKey.equals("bg")) {
        	}
    	
    	if (prefKey.equals("app_wall")) {
        	}
    	
    	if (prefKey.equals("more_app")) {
        	// Views the URI held in the name string resource.
        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri
        		 .parse(getResources().getString(R.string.name)));
        		 startActivity(intent);
        	}
    	
    	// Shares the url resource as plain text with the recommended subject; rate below opens the
    	// same resource for viewing.
    	if (prefKey.equals("share_app")) {
    		String url = getResources().getString(R.string.url);
    		Intent intent = new Intent(Intent.ACTION_SEND);
    	    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.recommended_subject));
    	    intent.putExtra(Intent.EXTRA_TEXT, url);
    	    intent.setType("text/plain");
    	    startActivity(intent);
       	
        	}
    	
    	if (prefKey.equals("rate")) {
    		Intent myIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(getResources().getString(R.string.url)));
    		startActivity(myIntent);   		
        	}
    	
    	if (prefKey.equals("feedback")) {
    		Intent intent = new Intent(Intent.ACTION_SEND);
    		// EXTRA_EMAIL takes an array of addresses; here it holds the single address from the
    		// email resource.
    		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email)});  
    	    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.description));
    	    intent.setType("text/plain");
    	    startActivity(intent);
        	}
    	
		return true;
    }
}
