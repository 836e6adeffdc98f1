/*
 * Preference row for the second recommendation: it shows R.layout.second and on tap views
 * CartoonCitySettings.recommendedSecond as a URI. Exceptions while opening are caught and dropped,
 * and the method returns true in every case.
 */
package com.app.livewallpaper.cartooncity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RecommendSecond  extends Preference implements
										Preference.OnPreferenceClickListener {
	
	public RecommendSecond (Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		setOnPreferenceClickListener(this);
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater li = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE); 
		// With a null parent the inflated root gets no layout parameters from the list.
		return li.inflate(R.layout.second,null);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			String url = CartoonCitySettings.recommendedSecond;
			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			getContext().startActivity(intent);
			}
			catch (Exception e) {
			}
						
			return true;
	}
	
}
