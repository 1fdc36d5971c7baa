/*
 * Application subclass that runs Gigya and mode-switch setup before the base onCreate. After it,
 * the subclass sets up modern onboarding, the Facebook SDK, Config display flags and ticket
 * config, then starts the Ignite integration. It supplies ModernOnboardingManager as its
 * onboarding config and MessageCenterActivity as the message-centre intent that the base class
 * passes to Rover.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;

import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.gigya.android.sdk.Gigya;
import com.gigya.android.sdk.GigyaLogger;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.integrations.ticketmaster.IgniteIntegration;
import com.belravel.integrations.ticketmaster.TMConfigManager;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.vikings.R;

import java.util.HashMap;

public class VikingsApplication extends NBAMobileApplication implements ProvideOnboardingConfig {

	@Override
	public void onCreate() {

	    // Both of these run before super.onCreate, so they complete before any base-class setup,
	    // including the static Config load triggered by the parent class.
	    initGigya();

		initModeSwitch();

		super.onCreate();
		boolean cardsHome = true;
        boolean redesign = true;

        // This must run before onboardingNeedsShown or provideInstance, since both call
        // ModernOnboardingManager.getInstance.
        ModernOnboardingManager.init(this, getString(R.string.config_base_url));
        Config.cardsHomeActivity = cardsHome;
        // The guard keeps the Facebook SDK from being initialised twice in one process.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(this);
        }

        // Both flags take the same redesign value, so redesigned feature pages and the hero player
        // are always on or off together.
        Config.USE_REDESIGN_FEATURE_PAGES = redesign;
        Config.USE_HERO_PLAYER = redesign;

        TMConfigManager.init(
				getString(R.string.config_base_url),
				getString(R.string.TM_CONFIG),
				ContextCompat.getColor(this, R.color.team_primary),
				null );

        IgniteIntegration.initIgniteIntegration(new MutableContextWrapper(this));
	}

	public void initModeSwitch(){
		// The NFL and VENUE keys map to the same base URL, and both ad keys to the same ad server
		// URL, so switching between those modes keeps the same endpoints.
		HashMap<String, String> urlsMap = new HashMap<>();
		urlsMap.put("NFL", getString(R.string.base_url));
		urlsMap.put("VENUE", getString(R.string.base_url));
		urlsMap.put("NFL_ADS", getString(R.string.ad_server_url));
		urlsMap.put("VENUE_ADS", getString(R.string.ad_server_url));
		Config.initLeagueUrlMap(urlsMap);
				
		Mode defaultNFL = new Mode(getString(R.string.app_id),
                getString(io.rover.core.R.string.app_name),
				getString(R.string.base_url),
				getString(R.string.cards_url),
				getString(R.string.ad_server_url),
				getString(R.string.defaultModeTitlebarLogoUrl),true, true );

		AdobeManager.setCurrentMode(defaultNFL);
		// ModeManager gets the config base URL joined directly to the mode-switcher path, along
		// with the same default Mode that was given to AdobeManager.
		ModeManager.init(getString(R.string.config_base_url) + getString(R.string.LOADING_PATH_MODE_SWITCHER), getApplicationContext(), defaultNFL);
	}
	
	private void initGigya() {
		GigyaLogger.setDebugMode(true);
		GigyaLogger.enableSmartLog(this);
		// The application is set before Gigya.getInstance is called at the end of this method.
		Gigya.setApplication(this);
		Gigya.secureActivityWindow(true);
		Gigya.setErrorReporting(true);
		Gigya.getInstance();
	}

	@Override
	public Intent getOnboardingIntent(Context context) {
		return ModernOnboardingActivity.createIntent(context);

	}
	@Override
	public boolean onboardingNeedsShown() {
		// Unlike the base class, this skips the provideInstance null check and calls the manager
		// directly.
		return ModernOnboardingManager.getInstance().hasOnBoardingPagesToShow();
	}

	@Override
	public OnboardingConfig provideInstance() {
		return ModernOnboardingManager.getInstance();
	}

	@Override
	protected Intent getMessageCenterIntent() {
		return new Intent(this, MessageCenterActivity.class);
	}

}
