/*
 * Sets the VR player's activity title, text colors and disclaimer through its Config, then adds
 * that Config's URL resolver for routerName to the shared YCUrlResolver.
 */
package com.belravel.nba.mobile.application;

import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.vikings.R;
import com.belravel.vrplayer.config.Config;

public class YinzVRInitializer {
	public static void initialize(String activityTitle, String routerName){
		Config.setActivityTitle(activityTitle);
		Config.setPrimaryColor(R.color.primary_text);
		Config.setSecondaryColor(R.color.secondary_text);
		Config.setDisclaimerString(R.string.cardboard_disclaimer);
		YCUrlResolver.get().addFeatureResolver(Config.getURLResolver(routerName));
	}
}
