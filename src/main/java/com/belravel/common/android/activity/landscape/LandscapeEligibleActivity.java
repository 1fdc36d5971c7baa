/*
 * Adjusts title bar and tab bar visibility to the device orientation, and packs three analytics
 * key fields into a map that is retained across configuration changes. The activity registers
 * itself with BaseApplication as the configuration change listener in onResume and unregisters in
 * onPause, so change notifications only set configChangePending while it is in the foreground.
 * Subclasses tune landscape behaviour through the two hide hooks.
 */
package com.belravel.common.android.activity.landscape;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;

public class LandscapeEligibleActivity extends YinzMenuActivity implements BaseApplication.ActivityConfigurationChangeListener {

	public static final String CONFIG_BUNDLE_ANAL_KEYS = "LELTA array list analytics keys";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		DLog.v("ConfigChange", "Calling onCreate() in LandscapeEligibleActivity: " + this.hashCode());
		
		// The visibility checks run only after super.onCreate, and each one skips a view that is
		// still null.
		super.onCreate(savedInstanceState);

		hideOrShowTitlebar();
		hideOrShowNavMenu();
	}

	 @Override
	  protected void onResume(){
		 
		 DLog.v("ConfigChange", "Calling onResume() in LandscapeEligibileActivity: " + this.hashCode());
		 
		 super.onResume();
		 
		 /*
		  * Associate ourselves with the BaseApplication
		  */		
		 BaseApplication.setActivityConfigurationChangeListener(this);
		 configHasChanged = false;
	 }				
		
	  @Override
	  protected void onPause(){
		  DLog.v("ConfigChange", "Calling onPause() in LandscapeEligibileActivity: " + this.hashCode());
		  
		  super.onPause();
		  // Passing null drops this activity as the registered listener, and the pending flag is
		  // reset so a change noted before pausing is not carried into the next resume.
		  BaseApplication.setActivityConfigurationChangeListener(null);
		  
		  configChangePending = false;
	  }

	
	/**
	 * Retains the analytics keys across configuration changes.
	 */
	public final Object onCustomRetainNonConfigurationInstance() {
		
		DLog.v("ConfigChange", "Calling onRetainNonConfigurationInstance(): " + this.hashCode());
		
		final HashMap<String, Object> savedData = new HashMap<>();
		// The map is created here and filled by saveConfigInfo, so a subclass override of that
		// method can add entries to the same returned object.
		saveConfigInfo(savedData);
		
		return savedData;
		
	}
	
	protected void saveConfigInfo(final HashMap<String, Object> data) {
		// List order is shared with retrieveConfigInfo: index 0 is page load, 1 is page view, 2 is
		// request.
		ArrayList<String> arr = new ArrayList<>(3);
		arr.add(analyticsKeyPageLoad);
		arr.add(analyticsKeyPageView);
		arr.add(analyticsKeyRequest);
		
		data.put(CONFIG_BUNDLE_ANAL_KEYS, arr);
	}

	/**
	 * Restores the analytics keys from the retained map.
	 */	
	@SuppressWarnings("unchecked")
	protected void retrieveConfigInfo(final HashMap<String, Object> data) {
		final ArrayList<String> arr = (ArrayList<String>) data.get(CONFIG_BUNDLE_ANAL_KEYS);
		// With no list under the key, all three fields become empty strings.
		analyticsKeyPageLoad = arr != null ? arr.get(0) : "";
		analyticsKeyPageView = arr != null ? arr.get(1) : "";
		analyticsKeyRequest = arr != null ? arr.get(2) : "";				
		
	}
	
	@Override
	public void onActivityConfigurationChanged(Configuration newConfig) {
		configChangePending = true;
	}
	
	protected void hideOrShowTitlebar() {
		final Configuration config = getResources().getConfiguration();
		// In landscape the hook decides; in any other orientation the title bar is always shown.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			if (titlebar != null) {
				titlebar.setVisibility(hideTitlebarInLandscape() ? View.GONE : View.VISIBLE);
			}
		} else {
			if (titlebar != null) {
				titlebar.setVisibility(View.VISIBLE);
			}
		}				
	}
	
	protected void hideOrShowNavMenu() {
		final Configuration config = getResources().getConfiguration();
		// tabBar and tabBarLayout both follow the same hook in landscape and are forced visible
		// otherwise.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			if (tabBar != null) {
				tabBar.setVisibility(hideNavMenuInLandscape() ? View.GONE : View.VISIBLE);
			}
			if ( tabBarLayout != null) {
				tabBarLayout.setVisibility(hideNavMenuInLandscape() ? View.GONE : View.VISIBLE);
			}
		} else {
			if (tabBar != null) {
				tabBar.setVisibility(View.VISIBLE);
			}
			if ( tabBarLayout != null) {
				tabBarLayout.setVisibility(View.VISIBLE);
			}
		}			
	}	
	
	protected boolean hideNavMenuInLandscape() {
		// Both hooks default to true, so landscape hides the nav menu and title bar unless a
		// subclass returns false.
		return true;
	}
	
	protected boolean hideTitlebarInLandscape() {
		return true;
	}

}
