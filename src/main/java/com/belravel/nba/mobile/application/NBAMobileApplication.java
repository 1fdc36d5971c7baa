/*
 * Application base class that sets up process-wide state in a fixed order. Static config loads
 * when the class loads. onCreate then initialises the third-party integration manager, the consent
 * manager, the Firebase collection flags, the URL resolver and, when the build flag allows, the
 * Rover push integration. Consent updates posted on RxBus go to updateThirdPartyAnalytics, which
 * re-applies the Firebase analytics flag. Most other methods are feature switches derived from
 * Config's app-type checks, plus empty analytics hooks and protected hooks that subclasses such as
 * VikingsApplication override.
 */
package com.belravel.nba.mobile.application;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.BuildConfig;
import com.belravel.nfl.vikings.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.functions.Action1;

import verticalVideo.VerticalVideoActivity_Impl;
import verticalVideo.VerticalVideoActivity_Impl_nfl;
import verticalVideo.VerticalVideoResolver;

/**
 * Application Singleton
 */
public class NBAMobileApplication extends BaseApplication implements ThirdPartyAnalyticsInterface {

	private static final String TAG = NBAMobileApplication.class.getSimpleName();

	static {
		// load the static config once for this process
		Config.loadStaticConfig();
		DLog.v("Calling laodStaticConfig() staticaly in NBAApplication");
	}

	/* 
	 *  Cache of inline videos that have been viewed.  Each item is a content url string -> a unique guid key mapping
	 */
	public static HashMap<String, String> inlineVideosViewed;

	/**
	 * Subclasses run their own setup around this method; VikingsApplication, for example, calls
	 * initGigya and initModeSwitch before it and does onboarding and ticket config after it.
	 */
	@Override
	public void onCreate() {

		Configuration configuration = new Configuration();
		configuration.setLocale(Locale.ENGLISH);
		YinzThirdPartyIntegrationManager.init();

		super.onCreate();

		// This must come before the Firebase block and the RxBus handler, because both read
		// YCConsentManager.getInstance.
		YCConsentManager.init( this );
		// The map is recreated empty on every onCreate, so it holds only entries from the current
		// process.
		inlineVideosViewed = new HashMap<>();


		// Every YCConsentUpdate posted on the bus re-applies the analytics flag, using the context
		// the event carries, so a consent change takes effect without a restart.
		RxBus.getInstance().register( YCConsentUpdate.class,
				new Action1<YCConsentUpdate>() {
					@Override
					public void call( YCConsentUpdate event ) {
						updateThirdPartyAnalytics( event.context );
					}
				} );

		// This static field is read by all YinzActivity instances and is set here before any
		// activity is created.
		YinzActivity.STATUS_BAR_COLOR = R.color.team_primary;

		MobileAds.initialize(this);

		// Any exception in this block is logged through DLog and startup continues, so the
		// Crashlytics and analytics flags may be left unset.
		try
		{
			FirebaseApp.initializeApp(this);
			// Crashlytics collection is on only when both conditions hold. For example, isWNBAApp
			// true with consent false gives false, so collection is disabled.
			if (shouldEnableCrashlyitcs() && YCConsentManager.getInstance(this).getFirebaseAnalyticsConsentStatus() ) {
				Log.d(TAG, "onCreate() called crashlytics logging enabled");
				FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
			} else {
				Log.d(TAG, "onCreate() called crashlytics logging disabled");
				FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
			}
			// Analytics collection follows consent alone, whatever the app type.
			FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled( YCConsentManager.getInstance(this).getFirebaseAnalyticsConsentStatus() );
		}
		catch(Exception e)
		{
			DLog.v("Caught Firebase exception " + e);
			//Swallow the error
		}

		// Home and box-score classes are resolved first because init takes them. The resolver must
		// exist before any feature resolvers are added, here or later by IntegrationInitializer
		// and YinzVRInitializer.
		YCUrlResolver.init(getHomeActivityClass(), getBoxScoreActivityClass());
		urlResolver = YCUrlResolver.get();

		// Register the vertical video resolver
		if (Config.isNFLApp()) {
			// The same VerticalVideoResolver type is registered in both branches; only the
			// activity class differs, chosen by Config.isNFLApp.
			YCUrlResolver.get().addFeatureResolver(new VerticalVideoResolver(VerticalVideoActivity_Impl_nfl.class));
		} else {
			YCUrlResolver.get().addFeatureResolver(new VerticalVideoResolver(VerticalVideoActivity_Impl.class));

		}

		// Under Robolectric this hook is skipped. The base implementation is empty, so subclasses
		// put work here that must not run in unit tests.
		if (!isUnitTesting()) {
			unitTestGatedInit();
		}

		// The Rover block runs only in builds where ROVER_ENABLED is true. getMessageCenterIntent
		// is null here unless a subclass overrides it.
		if ( BuildConfig.ROVER_ENABLED ) {
			RoverIntegration.INSTANCE.initRoverIntegration(
					getString(R.string.ROVER_SDK_TOKEN),
					this,
					Arrays.asList(getString(R.string.ROVER_URL_SCHEME)),
					Arrays.asList(getString(R.string.ROVER_ASSOCIATED_DOMAIN), getString(R.string.JUDO_ASSOCIATED_DOMAIN), getString(R.string.JUDO_ASSOCIATED_DOMAIN_ALT)),
					R.drawable.app_push,
					getMessageCenterIntent(),
					new Function1<Function1<? super String, Unit>, Unit>() {
						// Rover passes in a callback. The Firebase messaging token is fetched
						// asynchronously and handed to that callback only when the task succeeds;
						// a failed fetch passes nothing.
						@Override
						public Unit invoke(Function1<? super String, Unit> unitFunction1) {
							FirebaseMessaging.getInstance().getToken()
									.addOnCompleteListener(new OnCompleteListener<String>() {
										@Override
										public void onComplete(Task<String> task) {
											if (task.isSuccessful()) {
												String token = task.getResult();
												unitFunction1.invoke(token);
											}
										}
									});
							return null;
						}

					});

			// Push tags are forwarded only if the user has already opted in.
			if (BetterC2DMManager.HAS_OPTED_IN){
				RoverIntegration.INSTANCE.setPushTags(BetterC2DMManager.getAllTags());
			}

			GeofenceManager.init(this, true);

			// The permission is checked once, at startup; a grant made later is not reported to
			// Rover from here.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				RoverIntegration.INSTANCE.setLocationPermissionGranted();
			}

			// TextUtils.isEmpty is true for both null and "", so the token is sent only when a
			// registration key is already stored.
			if (!TextUtils.isEmpty(BetterC2DMManager.REGISTRATION_KEY))
				RoverIntegration.INSTANCE.setPushToken(BetterC2DMManager.REGISTRATION_KEY);
		}
	}
	
	/**
	 * Returns true for exactly three app types: isNBAApp, isNBADLeagueApp or isWNBAApp.
	 */
	protected boolean shouldEnableCrashlyitcs()
	{
		return (Config.isNBAApp() || Config.isNBADLeagueApp() || Config.isWNBAApp());
	}
	
	@Override
	public void loadConfig()
	{
		// Static config is loaded again here, after the static initializer already loaded it, and
		// then the context-dependent config is loaded with this application as the Context.
		DLog.v("Calling laodConfig()in NBAApplication");
		Config.loadStaticConfig();
		Config.loadContextConfig(this);
	}

	public boolean isUnitTesting() {
		// Robolectric reports this fingerprint, which lets tests skip device-only setup.
		return "robolectric".equals(Build.FINGERPRINT);
	}

	protected void unitTestGatedInit() {
		// hook for initialization that is skipped when unit testing
	}


	/**
	 * Returns the class named by the package's launch intent, so the resolver's home target
	 * matches the activity that launches the app. Under Robolectric, or if the lookup fails, it
	 * falls back to NBAHomeActivity when isCardsStyleApp is true and to HomeActivity otherwise.
	 */
	protected Class getHomeActivityClass() {
		if (isUnitTesting()) {
			return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
		}

		Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		Class cls = null;

		try {
			// A missing launch intent or component throws NullPointerException, and an unknown
			// class name throws ClassNotFoundException. Each case, like any other exception,
			// returns the same fallback below.
			cls = Class.forName(launchIntent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			Log.d("HomeClass", "getHomeActivityClass: Not found "+" ClassCastException");
			return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
		} catch (NullPointerException e) {
			Log.d("HomeClass", "getHomeActivityClass: Not found "+" NPE");
			return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
		} catch(Exception e) {
			Log.e("HomeClass", "getHomeActivityClass: Not found "+" OTHER EXCEPTION", e);
			return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
		}

		return cls;
	}

	protected Class getBoxScoreActivityClass() {
		// GameStatsTabActivity is used when isNBAFeature, isWNBAApp or isNHLApp is true; otherwise
		// BoxScoreActivity.
		return (Config.isNBAFeature() || Config.isWNBAApp() || Config.isNHLApp() ? GameStatsTabActivity.class : BoxScoreActivity.class);
	}

	@Override
	public boolean hideTurnerVideos() {
		return false;
	}

	@Override
	public boolean includeScheduleDownloadOnCalendarActivity() {
		// The calendar download is offered unless the app is the D-League, WNBA or NBL type.
		return (!Config.isNBADLeagueApp() && !Config.isWNBAApp() && !Config.isNBLApp());
	}

	@Override
	public boolean includeScheduelDownloadOnScheduleActivity() {
		return (!Config.isWNBAApp() && !Config.isNCAAApp());
	}

	@Override
	public boolean noTabsOnPlayerStatsPage() {
		return Config.isNHLApp() || Config.isAHLApp();
	}

	/**
	 * Only position 0 returns true; every other position shows its headline.
	 */
	@Override
	public boolean hideHeadlineArea(int position) {
		/* The first headline is always hidden */
		if (position == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean useStandingsDivider(){
		return !(Config.isNFLApp() || Config.isWNBAApp());
	}
	@Override
	public boolean showAllGamesInHomeFragment(){
		return false;
	}

	@Override
	public Intent getOnboardingIntent(Context context) {
		return OnboardingActivity.createIntent(context);
	}

	/**
	 * Returns true only if this object implements ProvideOnboardingConfig, its provideInstance is
	 * non-null, and that instance has pages to show. This class does not implement the interface
	 * itself, so the result is false unless a subclass does.
	 */
	@Override
	public boolean onboardingNeedsShown() {
		if (this instanceof ProvideOnboardingConfig){
			ProvideOnboardingConfig onboardingConfig = (ProvideOnboardingConfig) this;
			if (onboardingConfig.provideInstance() != null){
				return onboardingConfig.provideInstance().hasOnBoardingPagesToShow();
			}
		}
		return false;
	}

	@Override
	public String getSSOPasswordNextButtonText() {
		return "NEXT";
	}

	/**
	 * Uses the passed context rather than this application. Exceptions are logged and ignored, as
	 * in onCreate.
	 */
	public void updateThirdPartyAnalytics( Context context ) {
		try {
			FirebaseAnalytics.getInstance( context ).setAnalyticsCollectionEnabled( YCConsentManager.getInstance( context ).getFirebaseAnalyticsConsentStatus() );
		} catch( Exception e ) {
			DLog.v( "Caught Firebase exception " + e );
			//Swallow the error
		}
	}

	@Override
	public void startTrackingMediaItem( String mediaBroadcastID, double mediaDuration, String mediaTitle, String mediaType ) {
		// Hook for third party analytics when media starts playing
	}

	@Override
	public void trackMediaEvent( String currentMediaItemBroadcastID, String eventType, double currentMediaStreamDuration ) {
		// Hook for third party analytics when media changes state
	}

	@Override
	public void trackEvent( String eventName ) {
		// Hook for third party analytics events
	}

	@Override
	public void trackEventWithExtras( String eventName, ArrayList<String> extraPairs ) {
		// Hook for third party analytics events with extras
	}

	@Override
	public void setLocation( Location location ) {
		// optional method leave blank for now
	}

	@Override
	public void overrideTextColor( TextView textView ) {
		// allows text color to be overriden in the news feed
	}

	/**
	 * This intent is passed to Rover initialisation in onCreate. The default is null;
	 * VikingsApplication returns an intent for MessageCenterActivity.
	 */
	protected Intent getMessageCenterIntent() {
		return null;
	}
}
