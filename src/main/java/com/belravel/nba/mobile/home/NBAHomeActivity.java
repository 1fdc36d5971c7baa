/*
 * Runs the home screen. It builds the title bar and a scorebar view, places the home fragment, and
 * swaps the title for a live scorebar of the focused headline game when the app bar is scrolled to
 * the headline height. Startup goes from onCreate (integrations, deep links, splash, version
 * check) to onSplashGone (notifications, rating prompt, onboarding or consent banner, location
 * state, geofence drawer). The fragment reports back through setHomeData,
 * onHeadlineGameFocusedChanged, setHeadlineHeight and setLoading. Permission results lead to
 * geofence setup and venue checks that refresh the fragment. A Handler loop fetches an auth token,
 * then an eligibility response, and stores a yes, no or err flag in preferences and in the
 * ConnectionFactory default parameters.
 */
package com.belravel.nba.mobile.home;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.alletec.livenotifications.LiveActivitiesManager;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.bus.events.CallAutoPlayEvent;
import com.belravel.common.android.bus.events.UserActionUpdateEvent;
import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.integrations.ProximityIntegrationManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.events.ForceRefreshCardsListEvent;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.application.YinzLifecycleCallbacks;
import com.belravel.nba.mobile.application.smartlinking.SmartLinkingDialogFragment;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.geofence.model.GeofenceStateChangeEvent;
import com.belravel.nba.mobile.home.data.HeadlineItem;
import com.belravel.nba.mobile.home.data.HeadlineItemType;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.home.data.VersionData;
import com.belravel.nba.mobile.home.dma.AuthTokenData;
import com.belravel.nba.mobile.home.dma.DMAManager;
import com.belravel.nba.mobile.home.dma.data.DMAResponse;
import com.belravel.nba.mobile.home.dma.data.Item;
import com.belravel.nba.mobile.home.dma.data.Requirements;
import com.belravel.nba.mobile.home.fragment.NBAHomeFragment;
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.BackgroundAudioStateHandler;
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer;
import com.belravel.nba.mobile.mode.DropDownModeSwitcherFragment;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.nba.mobile.settings.notifications.NotificationSettingsActivity;
import com.belravel.nba.mobile.ui.CountdownClock;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.PermissionUtil;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.ima.ImaPrerollConfigListener;
import com.belravel.nba.mobileapp.BuildConfig;
import com.belravel.nfl.vikings.R;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import obreVia.LiveActivitiesHelper_impl;

/**
 * The activity is its own listener for app bar offsets, headline focus, game stats, the refresh
 * spin animation, the refresh button click and permission results, so each of those callbacks
 * below runs on this instance.
 */
public class NBAHomeActivity extends GeoFencedVenueActivity implements AppBarLayout.OnOffsetChangedListener, NBAHomeFragment.HeadlineGameChangedListener,
        GameStatsCache.GameStatsListener, Animation.AnimationListener, View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback
{
    /**
     * Box id from a push notification launch. handleLaunchFromPushNotification reads it and resets
     * it to null on each resume, so a given value opens the game stats screen only once.
     */
    public static String LAUNCH_BOX_ID = null;

    /**
     * Created in onCreate and assigned to the inherited prerollConfigListener field in the same
     * statement; getPrerollConfigListener returns this same instance.
     */
    private ImaPrerollConfigListener mPrerollConfigListener;

    /**
     * True while the scorebar sits in the toolbar. onOffsetChanged sets and clears it, and
     * onGameStatsLoaded ignores stats while it is false.
     */
    public boolean showingHeadlineContent;

    /**
     * Static message-center switches read by populateTitlebar. The button is added only when
     * RESOURCE_ID_MESSAGE_CENTER_ICON is non-zero and this flag is true. The light and dark ids
     * are used when MULTIPLE_THEMES is set, and the YCUrl string resource is resolved on click.
     */
    public static boolean has_titlebar_message_center;
    public static int RESOURCE_ID_MESSAGE_CENTER_ICON;
    public static int RESOURCE_ID_MESSAGE_CENTER_ICON_LIGHT;
    public static int RESOURCE_ID_MESSAGE_CENTER_ICON_DARK;
    public static int RESOURCE_MESSAGE_CENTER_YCURL;
    public static int RESOURCE_MESSAGE_CENTER_VIEW_ID;

    /**
     * Keys for incrementOrPromptAppRating: a count of opens that triggers the rating popup at 30,
     * and a flag that stops the popup for good once it is set.
     */
    private static final String PREFERENCES_RATE_APP_FILE_NAME = "NBAHomeActivity Rate App File";
    private static final String PREFERENCES_ALREADY_RATED_APP_KEY = "NBAHomeActivity Already Rated App Key";
    private static final String PREFERENCES_OPENS_SINCE_LAST_RATE_PROMPT_KEY = "NBAHomeActivity Opens Since Last Rate Prompt Key";
    /**
     * Public DMA keys. The enabled key holds yes, no or err as written by the DMA scheduler
     * callbacks, which also copy the value into the nfldma default request parameter.
     */
    public static final String PREFERENCES_DMA_ENABLED = "NBAHomeActivity DMA Enabled";
    public static final String PREFERENCES_DMA_FILE_NAME = "NBAHomeActivity DMA File";
    public static final String PREFERENCES_DMA_AUTOREDIRECT_TIMESTAMP = "NBAHomeActivity DMA AutoRedirect TimeStamp";
    public static final String PREFERENCES_DMA_AUTOREDIRECT_COUNTER = "NBAHomeActivity DMA AutoRedirect Counter";
    private static final String TAG = NBAHomeActivity.class.getSimpleName();
    /**
     * Bundle key written in onSaveInstanceState; onCreate shows the splash again when it reads
     * true after recreation.
     */
    public static final String IS_SHOWING_SPLASH = "IS_SHOWING_SPLASH";
    /**
     * Set by setHomeData from the home data's DMA node when that node is enabled, and set to the
     * empty string otherwise.
     */
    public static String dmaRedirectUrlFormat;
    /**
     * Language of the first eligible DMA item, written by the scheduler's onNext; it becomes empty
     * when that item lists no language.
     */
    public static String dmaLanguage = "";

    /**
     * Set only when the application context implements OnSplashGoneInterface, and cleared in
     * onDestroy.
     */
    private OnSplashGoneInterface onSplashGoneInterface;
    /**
     * True from showSplash until the last step of onSplashGone. It gates auto-play events and
     * headline video playback, and it is saved across recreation.
     */
    private boolean isShowingSplash;

    // Version Check
    public static final String PREFRENCES_LAST_VERSION = "NBAHomeActivity pref last version";
    /**
     * forceActionOnUpdate reads this with a default of true, so onboarding is reset after an
     * update unless the preference has been stored as false.
     */
    public static final String PREFERENCES_FORCE_ON_UPDATE = "NBAHomeActivity pref force on update";
    private static final String PREFERENCES_FORCE_ON_UPDATE_FILE_NAME = "NBAHomeActivity force on update file";
    /**
     * Filled from BuildConfig.VERSION_CODE in forceActionOnUpdate.
     */
    private int currentVersion = 0;

    //Radio features
    private RadioData radioData;
    /**
     * Radio loader and its callbacks. They are built once in initRadioLoader and dispatched by
     * loadRadioData only when the title bar or the menu has a radio.
     */
    private DataLoader radioLoader;
    private DataLoader.LoadFunctionWrapper radioWrapper;

    private AdsData.InlineAds inlineAds;

    /**
     * Inline audio player singleton. It is stopped on pause, on destroy and inside the
     * startActivity and startActivityForResult overrides.
     */
    private BackgroundAudioStateHandler backgroundAudioStateHandler = InlineAudioPlayer.INSTANCE;

    private ImageView arrow;
    /**
     * Scorebar layout inflated with no parent in populateViews. updateScorebarView fills it, and
     * onOffsetChanged adds it to the toolbar or removes it.
     */
    private View scorebarView;
    private TextView toolbarAwayInfo;
    private TextView toolbarHomeInfo;
    private TextView toolbarCenterTop;
    private TextView toolbarCenterBottom;
    private ImageView toolbarHomeLogo;
    private ImageView toolbarAwayLogo;
    private ImageView toolbarHomePossession;
    private ImageView toolbarAwayPossession;

    /**
     * Gameday lock views, shown or hidden by showGamedayLockScreen when Config.GAMEDAY_ONLY is
     * set.
     */
    private View gamedayLockScreen;
    private TextView gamedayLockText;
    private CountdownClock gamedayCountdownClock;

    /**
     * Subscription to geofence state events. It is made in onSplashGone and unsubscribed in
     * onDestroy if it is still active.
     */
    private Subscription geoDrawerUpdateSubscription;
    private ViewGroup headlineDrawerLayout;
    /**
     * Title bar toggle that shows or hides headlineDrawerLayout. setGeodrawerState creates it on
     * demand and sets it back to null when the drawer is disabled.
     */
    private CompoundButton geoDrawerTitlebarButton;

    // Data loader for the app version check
    private DataLoader versionLoader;
    /**
     * Version check callbacks. populateCallback reads the versionData that loadCallback builds
     * from the loaded node.
     */
    private DataLoader.LoadFunctionWrapper versionWrapper;
    private VersionData versionData;
    /**
     * Latest home payload, passed in by the fragment through setHomeData. onOffsetChanged and
     * updateScorebarView walk its headline items.
     */
    private HomeData homeData;

    /**
     * Distance, in the same units as the AppBarLayout offset, that the app bar must reach (as
     * -headlineHeight) before the scorebar appears. The fragment sets it through
     * setHeadlineHeight.
     */
    private int headlineHeight;

    private NBAHomeFragment fragment;
    /**
     * Mirrors the fragment's loading state. onAnimationEnd keeps restarting the refresh spin while
     * this stays true.
     */
    private boolean loading = false;
    private Animation autorefreshAnimation;

    private ImageView titlebarImageView;
    private IconButton refreshButton;
    private IconButton messageCenterButton;

    // DMA
    private Handler handler;
    /**
     * DMA loop state. callDMAScheduler creates handler and dmaRunnable, delay is the retry wait in
     * milliseconds that doubles after each failure, and onDestroy removes dmaRunnable from
     * handler.
     */
    private Runnable dmaRunnable;
    private boolean dmaSchedulerActive = false;
    private int delay;
    /**
     * Set just before a refresh triggered by an eligible DMA result. It is cleared by
     * resetDMAManualRefresh and when the scheduler starts.
     */
    private boolean isDMAManualRefresh = false;

    /**
     * Locks to portrait unless this is the D-League app
     */
    @Override
    public boolean getLockToPortrait() {
        return !Config.isNBADLeagueApp();
    }

    public void setHeadlineHeight(int headlineHeight)
    {
        this.headlineHeight = headlineHeight;
    }

    /**
     * Id of the headline game in focus, passed in through onHeadlineGameFocusedChanged. The
     * scorebar is built only when this id is made of digits.
     */
    private String currentGameId;

    private Context mContext;

    private ProvideOnboardingConfig provideOnboardingConfig;

    /**
     * Enabled flag from the sonic_config node. When it is true, no refresh button is added and
     * setLoading never starts the spin.
     */
    private boolean hasSonic;

    /**
     * Set in onCreate when the IntegrationInitializer also implements OnRequestPermissionResult.
     * Each permission result is passed to it after this class has handled it.
     */
    private OnRequestPermissionResult mOnRequestPermissionResult;
    /**
     * Request codes matched in onRequestPermissionsResult and onActivityResult. They must stay
     * distinct from each other and from 44444, the onboarding request code used in onSplashGone.
     */
    public static final int REQUEST_FINE_LOCATION = 2;
    public static final int REQUEST_BACKGROUND_LOCATION = 4;
    public static final int TWEET_COMPOSER_REQUEST_CODE = 11;
    public static final int REQUEST_CODE_BT_ENABLE = 10;
    public static final int REQUEST_CODE_POST_NOTIFICATION = 6;
    // Set once the activity has been resumed at least once
    private boolean returningFromStack;

    /**
     * Sets up integrations, deep links and the splash screen
     *
     * @param savedInstanceState the saved instance for the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){

        // Live-activity setup is the first step, before super.onCreate, using a helper built on
        // the application.
        LiveActivitiesManager.INSTANCE.initialize(this, new LiveActivitiesHelper_impl(this.getApplication()));

        mainHandler = new Handler();

        initiateMarketCheck(this, false, MARKET_CACHE_EXPIRATION_MILLIS);

        mContext = this;

        if(getApplicationContext() instanceof OnSplashGoneInterface)
            onSplashGoneInterface = (OnSplashGoneInterface)getApplicationContext();

        // Integrations are set up before super.onCreate. The same initializer object is kept as
        // the permission-result forwarder when it implements that interface.
        IntegrationInitializer integrationInitializer = new IntegrationInitializer();
        integrationInitializer.init(this);

        if (integrationInitializer instanceof OnRequestPermissionResult) {
            mOnRequestPermissionResult = (OnRequestPermissionResult)integrationInitializer;
        }

        prerollConfigListener = mPrerollConfigListener = new ImaPrerollConfigListener();

        // The sonic_config node is used without a null check, so the config must contain it.
        Node rootNode = ConfigLoader.retrieveConfig("sonic_config");

        LogoFactory.init(NBAHomeActivity.this);

        hasSonic = rootNode.getBooleanChildWithName("Enabled");

        sendBroadcast(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));

        initRadioLoader();

        if (getApplication() instanceof ProvideOnboardingConfig) {
            provideOnboardingConfig = (ProvideOnboardingConfig) getApplication();
        }

        // Everything above runs before super.onCreate. Fields such as hasSonic, the radio loader
        // and provideOnboardingConfig are set by this point and are read later by populateViews
        // and onSplashGone.
        super.onCreate(savedInstanceState);
        // A launcher tap on a task whose root is another activity makes this extra instance
        // finish, and nothing else in onCreate runs for it.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();

            return;
        }

        NavigationManager.setRootActivity(this);

        YinzMenuActivity.currentId = "0";

        // A launch with both action and data resolves a YC deep link and skips the splash.
        // Otherwise the splash shows on a fresh start, or when the saved state says it was
        // showing.
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null && intent.getData() != null)
        {
            Uri uri = intent.getData();
            YCUrl ycUrl = new YCUrl(uri.toString());

            if (ycUrl.isYCLink())
                YCUrlResolver.get().resolveUrl(ycUrl, this);
        }
        else if(savedInstanceState == null || savedInstanceState.getBoolean(IS_SHOWING_SPLASH, false))
        {
            showSplash();
        }
        if (Config.isVersionCheckEnabled()) {
            appVersionCheck();
        }

        showingHeadlineContent = false;

        if(getApplicationContext() instanceof YinzLifecycleCallbacks)
            ((YinzLifecycleCallbacks) getApplicationContext()).onCreate(this, savedInstanceState);

        // The AppRate library prompt is separate from incrementOrPromptAppRating, which
        // Config.RATE_APP_PROMPT_ENABLED gates in onSplashGone.
        if(Config.SHOW_APP_RATE_DIALOG)
            showAppRate();
        Uri uri = getIntent().getData();
        // Smart links: a url query parameter is resolved directly. Without one, the whole link
        // goes to SmartLinkingDialogFragment.
        if(uri != null && uri.getHost().equals("smartlink.example")) {
            if(uri.getQueryParameter("url") != null) {
                YCUrlResolver.get().resolveUrl(uri.getQueryParameter("url"), NBAHomeActivity.this);
            } else {
                SmartLinkingDialogFragment.newInstance(uri.toString()).show(getSupportFragmentManager(),null);
            }

        }

        // Any launch with action and data is also offered to third-party integrations, which may
        // return an intent to start.
        if (intent != null && intent.getAction() != null && intent.getData() != null) {
            uri = intent.getData();
            Intent thirdPartyIntent = YinzThirdPartyIntegrationManager.handleThirdPartyIntent(this, intent);
            if (thirdPartyIntent != null) {
                startActivity(thirdPartyIntent);
            }
        }

        forceActionOnUpdate();
    }

    /**
     * On the first start after the app is updated, makes the onboarding show again unless
     * PREFERENCES_FORCE_ON_UPDATE is off, and records the version this start runs.
     */
    private void forceActionOnUpdate() {
        SharedPreferences preferences = getSharedPreferences(PREFERENCES_FORCE_ON_UPDATE_FILE_NAME, Context.MODE_PRIVATE);
        currentVersion = BuildConfig.VERSION_CODE;
        // The stored version defaults to the current one, so a first install does not reset
        // onboarding. For example, stored 41 and current 42 resets the shown state once; 42 is
        // then stored, and the next start compares 42 with 42.
        if (preferences.getInt(PREFRENCES_LAST_VERSION, currentVersion) < currentVersion && preferences.getBoolean(PREFERENCES_FORCE_ON_UPDATE, true))
            ModernOnboardingManager.getInstance().resetShown();
        preferences.edit().putInt(PREFRENCES_LAST_VERSION, currentVersion).apply();
    }

    /**
     * Wraps a blocking GET in an Observable that does nothing until subscribed. Query parameters
     * come from an empty map, the token goes in a Bearer header, and a successful body is parsed
     * by Gson into a DMAResponse array; any other status emits null.
     */
    private static Observable<DMAResponse[]> getDMAObservable(final String dmaUrl, final String tokenCode) {
        return Observable.fromCallable(new Callable<DMAResponse[]>() {
            @Override
            public DMAResponse[] call() throws Exception {
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Gson gson = new Gson();
                HashMap<String, String> parameters = new HashMap<String, String>();
                String urlPath = ConnectionFactory.addQueryParameters(dmaUrl, parameters);

                Request request = new Request.Builder()
                        .url(urlPath)
                        .addHeader("Authorization", "Bearer " + tokenCode)
                        .build();

                DLog.v("DMA:RxNetworkCall", request.toString());
                // Execute the OkHttpCall
                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    ResponseBody responseBodyContent = response.body();
                    return gson.fromJson(responseBodyContent.charStream(), DMAResponse[].class);
                } else {
                    return null;
                }
            }
        });
    }

    @Override
    protected void showSplash()
    {
        if(AdobeManager.ADOBE_ENABLED)
            AdobeManager.trackSplashShown();

        // This flag is cleared again only in the last step of onSplashGone.
        isShowingSplash = true;
        super.showSplash();
    }

    /**
     * Initializes the radio loader
     */
    private void initRadioLoader()
    {
        (radioLoader = new DataLoader(0, this)
        {
            @Override
            protected String getLoadingUrl()
            {
                return null;
            }

            @Override
            protected int getLoadingPath()
            {
                return R.string.LOADING_PATH_RADIO;
            }

            @Override
            protected boolean loadRequired()
            {
                return true;
            }

            @Override
            protected boolean cannedEnabled()
            {
                // Canned data is used only when the loader has a non-zero canned id.
                return getCannedLoadingId() != 0;
            }
        }).reportLocationParameters(BaseConfig.SERVER_GEO_REPORTING_ENABLED);

        // populateCallback pushes radioData into the radio controls, through setRadioStreamCustom
        // when Config.HIDE_RADIO_BUTTON_FOR_OUT_OF_MARKET is set. It does nothing while no node
        // has been loaded.
        radioWrapper = new DataLoader.LoadFunctionWrapper()
        {
            @Override
            public void populateCallback()
            {
                if (radioData != null)
                {
                    DLog.v("Calling setRadioStream() in Home");
                    if (Config.HIDE_RADIO_BUTTON_FOR_OUT_OF_MARKET)
                    {
                        setRadioStreamCustom(radioData);
                    }
                    else
                    {
                        setRadioStream(radioData);
                    }
                }
            }


            @Override
            public void loadCallback(Node node)
            {
                // Each load replaces radioData with a new RadioData built from the returned node.
                radioData = new RadioData(node);

                DLog.v("Got radio data in Home, size: " + radioData.size());
            }

            @Override
            public void loadJSONCallback(String jsonObject){ }
        };
    }

    /**
     * Loads radio data
     */
    private void loadRadioData()
    {
        radioLoader.dispatchLoad(radioWrapper, false);
    }

    /**
     * Saves the showing splash screen attribute
     *
     * @param outState the state to save variables in
     */
    @Override
    protected void onSaveInstanceState (Bundle outState){
        super.onSaveInstanceState(outState);

        // onCreate reads this key back to decide whether to show the splash after the activity is
        // recreated.
        outState.putBoolean(IS_SHOWING_SPLASH, isShowingSplash);

    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void onStart()
    {
        super.onStart();

        ModernOnboardingManager.reloadConfig(this);
    }

    /**
     * Handles launches from push notifications and venue checks on resume
     */
    @Override
    protected void onResume() {
        // Create a new composite subscription for this Activity
        subscriptions = new CompositeSubscription();

        // A fresh CompositeSubscription is assigned to the inherited subscriptions field before
        // super.onResume runs, on every resume.
        super.onResume();

        DLog.v("Calling onResume() in NBAHomeActivity");

        YinzMenuActivity.currentId = "0";

        // Handle a launch from a push notification
        handleLaunchFromPushNotification();
        // Runs on every resume; initiateVenueCheck decides whether the location needs refreshing.
        initiateVenueCheck();

        //  Anything that needs to happen on returning to the Home screen goes here
        if (!isShowingSplash && !getAppCustomizations().onboardingNeedsShown() && returningFromStack) {
            // Auto-play is posted only on resumes after the first, once the splash is gone and
            // onboarding is not pending. returningFromStack becomes true at the end of the first
            // resume.
            RxBus.getInstance().post(new CallAutoPlayEvent());
        }

        returningFromStack = true;
    }

    @Override
    protected void onPause() {
        // Inline audio stops before the activity leaves the foreground.
        backgroundAudioStateHandler.stopAudioPlayBack();
        super.onPause();
    }

    /**
     * Checks location setting and initiates a venue check (if necessary)
     */
    private void initiateVenueCheck(){
        DLog.v("VenueCheck|GeoCheck", "INitiating venue check. current status: "+userIsInVenue());
        // A check runs when BaseConfig.VENUE_HAS_4G is off, the location cache is older than
        // CACHE_EXPIRATION_MILLIS, or the user is not in the venue. Only an in-venue user with a
        // fresh cache at a 4G venue skips it.
        boolean notInVenue = !userIsInVenue();
        //If the location cache has expired, recheck the venue and location
        if(!BaseConfig.VENUE_HAS_4G || LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS) || notInVenue){

            // userCanceledLbsDialog is overridden below to return true, so here
            // promptLocationServices is false and the check runs without the location services
            // prompt.
            boolean promptLocationServices = !userCanceledLbsDialog();
            boolean displaySplash = false;

            performVenueCheck( promptLocationServices, displaySplash, notInVenue);
        }
    }

    private void performVenueCheck(boolean promptLocationServices, boolean displaySplash, boolean notInVenue)
    {
        // The listener result is posted to the UI thread because handleVenueCheckUpdate refreshes
        // the fragment.
        super.venueCheck(promptLocationServices, displaySplash, new LocationUpdateListener() {
            @Override
            public void onLocationUpdated(boolean inVenue, boolean wasLocationStale)
            {
                NBAHomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DLog.v("VenueCheck|GeoCheck", "Retruned from venue check and refreshing. current status: "+GeoFencedVenueActivity.userIsInVenue());
                            handleVenueCheckUpdate();

                    }
                });
            }
        } , notInVenue);
    }

    /**
     * Whatever the venue result, the fragment is refreshed when it exists.
     */
    private void handleVenueCheckUpdate(){

        if(userIsInVenue()){ }

       if ( fragment != null)
        {
            fragment.manuallyRefresh();
        }

    }

    /**
     * {@inheritDoc}.
     * Populates the content views
     */
    @Override
    protected void populateViews() {
        // The activity layout is set here, and the gameday lock and headline drawer views come
        // from it. The scorebar is inflated separately with no parent and is added to the toolbar
        // later.
        setContentView(R.layout.activity_nbahome);

        scorebarView = View.inflate(this, R.layout.redesign_headline_scrolled, null);
        gamedayLockScreen = findViewById(R.id.gameday_lock_screen);
        gamedayLockText = findViewById(R.id.gameday_lock_text);
        gamedayCountdownClock = findViewById(R.id.gameday_countdown_clock);

        headlineDrawerLayout =  findViewById(R.id.headline_drawer_layout);

        if(scorebarView != null)
        {
            // Under Config.isAFLApp() the home fields point at the away views and the reverse, so
            // the sides swap without any change to updateScorebarView.
            if (Config.isAFLApp())
            {
                toolbarHomeInfo = scorebarView.findViewById(R.id.headline_away_info);
                toolbarAwayInfo = scorebarView.findViewById(R.id.headline_home_info);
                toolbarAwayLogo = scorebarView.findViewById(R.id.headline_home_logo);
                toolbarHomeLogo = scorebarView.findViewById(R.id.headline_away_logo);
                toolbarAwayPossession = scorebarView.findViewById(R.id.home_possession_frame);
                toolbarHomePossession = scorebarView.findViewById(R.id.away_possession_frame);
            }
            else
            {
                toolbarAwayInfo = scorebarView.findViewById(R.id.headline_away_info);
                toolbarHomeInfo = scorebarView.findViewById(R.id.headline_home_info);
                toolbarHomeLogo = scorebarView.findViewById(R.id.headline_home_logo);
                toolbarAwayLogo = scorebarView.findViewById(R.id.headline_away_logo);
                toolbarHomePossession = scorebarView.findViewById(R.id.home_possession_frame);
                toolbarAwayPossession = scorebarView.findViewById(R.id.away_possession_frame);
            }

            toolbarCenterTop = scorebarView.findViewById(R.id.headline_center_top);
            toolbarCenterBottom = scorebarView.findViewById(R.id.headline_center_bottom);
        }

        // A centered logo is added to the title bar only when Config.USE_TITLE_BAR_LOGO is on and
        // ModeManager is not initialized. onOffsetChanged may later replace this reference with
        // the mode switcher view.
        if(Config.USE_TITLE_BAR_LOGO && !ModeManager.isInitialized){
            Drawable titlebarImage = ContextCompat.getDrawable(this, R.drawable.titlebar_logo);
            Toolbar.LayoutParams params =
                    new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                            Toolbar.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            titlebarImageView = new ImageView(this);
            titlebarImageView.setImageDrawable(titlebarImage);
            titlebar.addView(titlebarImageView, params);
        }

        // The refresh button exists only without sonic and without the avatar icon. refreshButton
        // stays null otherwise, and animateRefreshButton, onOffsetChanged and onAnimationEnd check
        // for that.
        if(!hasSonic && !showAvatarIconInTitleBar)
        {
            refreshButton = titlebar.setRightIconButton(R.drawable.icon_refresh, this, BaseConfig.RESOURCE_VERSION);
            refreshButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_refresh));
            refreshButton.setOnClickListener(this);
        }

        // Radio data is loaded only when a title bar or menu radio exists.
        if(has_titlebar_radio || has_menu_radio)
            loadRadioData();

        // Each populate replaces the container's content with a new home fragment under the
        // HOME_FRAGMENT tag, which onActivityResult uses to forward results.
        fragment = NBAHomeFragment.newInstance();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "HOME_FRAGMENT");
        transaction.commit();
    }

    @Override
    protected void populateTitlebar()
    {
        // The message center icon is the dark or light variant chosen by ThemeManager for the
        // current url id when MULTIPLE_THEMES is set, and the single icon otherwise. A click
        // resolves the YCUrl string resource and does nothing if it is empty.
        if(RESOURCE_ID_MESSAGE_CENTER_ICON != 0 && has_titlebar_message_center)
        {
            DLog.v("Setting right icon button");

            (messageCenterButton = titlebar.setAdditionalRightIconButton(this,
                    MULTIPLE_THEMES ? ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? RESOURCE_ID_MESSAGE_CENTER_ICON_DARK : RESOURCE_ID_MESSAGE_CENTER_ICON_LIGHT
                                    : RESOURCE_ID_MESSAGE_CENTER_ICON, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String url = getResources().getString(RESOURCE_MESSAGE_CENTER_YCURL);
                    if (!url.isEmpty())
                        startActivity(BaseApplication.urlResolver.intentForUrl(url, NBAHomeActivity.this, URLResolver.LaunchType.DO_NOT_LAUNCH));
                }
            }, BaseConfig.RESOURCE_VERSION)).findViewById(RESOURCE_MESSAGE_CENTER_VIEW_ID);
        }

        // The sponsor icon is turned off before the superclass builds the title bar. The
        // superclass pass runs once more after the title is set to null for the logo, or to the
        // main screen title.
        disableTitleBarSponsor = true;
        super.populateTitlebar();
        if(Config.USE_TITLE_BAR_LOGO){
            setTitle(null);
        } else{
            mTitle = getResources().getString(R.string.main_screen_title);
        }
        super.populateTitlebar();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String getAnalyticsMajorString() {
        return super.getAnalyticsMajorString();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String getAnalyticsMinorString() {
        return super.getAnalyticsMinorString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The application's lifecycle callbacks see each result before anything else here.
        if (getApplicationContext() instanceof YinzLifecycleCallbacks)
            ((YinzLifecycleCallbacks) getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);

        // A completed tweet composer result logs an analytics event and reports two loyalty
        // actions, tweet and share content.
        if(requestCode == TWEET_COMPOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), getResources().getString(R.string.analytics_event_minor_tweet_submit));
            LoyaltyManager.reportAction(NBAHomeActivity.this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
            LoyaltyManager.reportAction(NBAHomeActivity.this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));

        }

        // 44444 is the request code of the onboarding launch in onSplashGone. When onboarding
        // returns, the fragment refreshes and the consent banner follows. fragment is used without
        // a null check, so populateViews must have run.
        if (requestCode == 44444 )
        {
            fragment.manuallyRefresh();
            launchConsentBanner();
        }

        // Results then go to the home fragment found by tag, then to the proximity integration,
        // and last to the superclass.
        Fragment f = getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
        if ( f != null )
            f.onActivityResult(requestCode, resultCode, data);

        ProximityIntegrationManager.onActivityResult(requestCode, resultCode, data, this);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the inline-ad listener only when the given one is the current one, so an unregister
     * call with an older listener leaves a newer one in place.
     */
    public void unregisterInlineAdsListener(YinzMenuActivity.InlineAdListener listener)
    {
        if (this.listener == listener)
            this.listener = null;
    }

    private YinzMenuActivity.InlineAdListener listener;

    @Override
    public void onHeadlineGameFocusedChanged(String id)
    {
        currentGameId = id;
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Static Config caches drop all of their listeners when this activity is destroyed.
        Config.draftDataCache.clearListeners();
        Config.gameStatsCache.clearListeners();
        Config.playoffsDataCache.clearListeners();
        Config.teamDataCache.clearListeners();

        onSplashGoneInterface = null;

        // Pending DMA runs are removed here. handler is null when callDMAScheduler never ran.
        if (handler != null)
            handler.removeCallbacks(dmaRunnable);

        if(geoDrawerUpdateSubscription != null
                && !geoDrawerUpdateSubscription.isUnsubscribed())
            geoDrawerUpdateSubscription.unsubscribe();

        backgroundAudioStateHandler.stopAudioPlayBack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("LocationPermission", "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "]");

        // Location results are also passed on through PermissionUtil.
        PermissionUtil.propagateLocationPermsToRover(permissions, grantResults);

        switch (requestCode){
            case REQUEST_FINE_LOCATION:
            {
                // If request is cancelled, the result arrays are empty.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // After a fine-location request, a false rationale answer means the permission
                    // was either granted or denied with no further asking; either way the Ask
                    // Location Permission flag is stored as true.
                    getSharedPreferences("Ask Location Permission", Context.MODE_PRIVATE).edit().putBoolean("Ask Location Permission", true).apply();
                }

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Above API level Q, background location needs its own request. When the
                    // system says a rationale is due, a dialog explains it: OK requests
                    // REQUEST_BACKGROUND_LOCATION, and Cancel stores the same flag as above.
                    // Otherwise the fine-location grant goes straight to geofence setup.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {

                        List<String> permission = new ArrayList<>();
                        permission.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        String[] finalPermission = permission.toArray(new String[permission.size()]);

                        new AlertDialog.Builder(this)
                            .setIcon(R.drawable.icon_location)
                            .setTitle(String.format(getString(R.string.location_permission_popup_title), getString(io.rover.core.R.string.app_name)))
                            .setMessage(getString(R.string.location_permission_popup_description_android_11))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(finalPermission, REQUEST_BACKGROUND_LOCATION);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getSharedPreferences("Ask Location Permission", Context.MODE_PRIVATE).edit().putBoolean("Ask Location Permission", true).apply();
                                }
                            })
                            .show();
                    } else {
                        // With location granted, an event tells listeners about the change,
                        // geofencing starts, location state is initialized, and a venue check runs
                        // whose result refreshes the fragment.
                        RxBus.getInstance().post(new UserActionUpdateEvent());
                        //request for geofenced push
                        GeofenceManager.init(getApplication(), true);
                        Config.initializeLocationState(NBAHomeActivity.this);
                        venueCheck(true, new LocationUpdateListener()
                        {
                            @Override
                            public void onLocationUpdated(boolean inVenue, boolean wasLocationStale)
                            {
                                if (fragment != null)
                                    fragment.manuallyRefresh();
                            }
                        }, true);
                        DLog.v("AutoRedirect", "Location permission granted");
                    }
                }
                break;
            }
            // A background location grant runs the same setup as fine location. Granted or not,
            // auto-play is posted once the splash is gone and onboarding is not pending.
            case REQUEST_BACKGROUND_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    RxBus.getInstance().post(new UserActionUpdateEvent());
                    //request for geofenced push
                    GeofenceManager.init(getApplication(), true);
                    Config.initializeLocationState(NBAHomeActivity.this);
                    venueCheck(true, new LocationUpdateListener()
                    {
                        @Override
                        public void onLocationUpdated(boolean inVenue, boolean wasLocationStale)
                        {
                            if (fragment != null)
                                fragment.manuallyRefresh();
                        }
                    }, true);
                }
                if ( !isShowingSplash && !getAppCustomizations().onboardingNeedsShown() )
                    RxBus.getInstance().post(new CallAutoPlayEvent());
                break;
            case REQUEST_CODE_POST_NOTIFICATION:

                // The notification request counts as acknowledged whatever the answer. On a grant,
                // the settings screen opens with the popup extra: NotificationSettingsActivity
                // under Config.isNBADLeagueApp(), and ApplicationSettingsActivity otherwise.
                BetterC2DMManager.onAcked();
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // If the user has just opted in accept all notifications
                    Intent intent;
                    if (Config.isNBADLeagueApp()) {

                        intent = new Intent(mContext, NotificationSettingsActivity.class);
                        intent.putExtra("Notifications enabled from popup", true);
                    } else {

                        intent = new Intent(mContext, ApplicationSettingsActivity.class);
                        intent.putExtra("Notifications enabled from popup", true);
                    }
                    mContext.startActivity(intent);
                }

                break;
        }

        // The integration forwarder receives each result, including request codes not handled
        // above.
        if (mOnRequestPermissionResult != null) {
            mOnRequestPermissionResult.onRequestPermissionResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onGameStatsLoaded(String id, GameStatsCardData data)
    {
        // Only stats for the focused game matter, and only while the scorebar is shown. The redraw
        // is posted to the UI thread so the callback can arrive on any thread.
        if(!showingHeadlineContent || currentGameId == null || !id.equals(currentGameId))
            return;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                updateScorebarView();
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset)
    {
        // With a mode switcher, the switcher view is what gets hidden and shown below instead of
        // the logo image.
        if(hasModeSwitcher())
            titlebarImageView = getModeSwitcherView();

        //Headline fully expanded
        if(!showingHeadlineContent && offset == -headlineHeight)
        {
            // This branch runs once per collapse: at the exact offset -headlineHeight (for example
            // -480 when headlineHeight is 480) while the scorebar is not yet shown. The headline
            // video pauses. For a digit-only currentGameId found among homeData's headline items,
            // the title and image hide, title bar children from index 1 hide, and the filled
            // scorebar is added centered. homeData must already be set.
            showingHeadlineContent = true;
            fragment.pauseHeadlineVideo();
            if(getSupportActionBar() != null)
            {
                if(!TextUtils.isEmpty(currentGameId) && TextUtils.isDigitsOnly(currentGameId))
                {
                    //Update action bar to show game content
                    getSupportActionBar().setDisplayShowTitleEnabled(false);

                    if(titlebarImageView != null)
                        titlebarImageView.setVisibility(View.GONE);

                    for(HeadlineItem item : homeData.headlineItems)
                    {
                        if(item.id.equals(currentGameId))
                        {
                            titlebar.hideChildrenFromIndex(1);

                            updateScorebarView();
                            titlebar.addView(scorebarView);

                            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) scorebarView.getLayoutParams();
                            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            scorebarView.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        }
        //Headline fully retracted
        else if(offset > -headlineHeight)
        {
            // Any offset above -headlineHeight, such as -479 or 0 in that example, restores the
            // normal title bar; offsets below it change nothing. removeView does nothing when the
            // scorebar is not a child.
            showingHeadlineContent = false;

            // The headline video resumes only once the splash is gone.
            if(!isShowingSplash)
                fragment.playHeadlineVideo();

            titlebar.removeView(scorebarView);
            if(getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayShowTitleEnabled(true);

                if(titlebarImageView != null)
                    titlebarImageView.setVisibility(View.VISIBLE);

                titlebar.showAllLeftViews();

                if(refreshButton != null)
                    refreshButton.setVisibility(View.VISIBLE);

                if(messageCenterButton != null)
                    messageCenterButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateScorebarView()
    {
        if(homeData == null)
            return;

        // Only a BOXSCORE headline whose id equals currentGameId is drawn, using the box score
        // from the fragment's gameDataMap. The map must hold an entry for that id, and an entry
        // with no box score data is skipped.
        for(HeadlineItem item: homeData.headlineItems)
        {
            if(!item.id.equals(currentGameId))
                continue;

            if (item.type != HeadlineItemType.BOXSCORE)
                continue;

            if (fragment != null)
            {
                GameStatsCardData gameData = fragment.gameDataMap.get(currentGameId);
                final BoxScoreData data = gameData.boxScoreData;

                if(data == null)
                    continue;

                // View updates are posted to the UI thread because this method is also reached
                // from onGameStatsLoaded.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The logo variant is picked from the background type that LogoFactory
                        // derives from the primary_text color.
                        LogoFactory.BackgroundType type = LogoFactory.backgroundTypeForColor(getResources().getColor(R.color.primary_text));

                        Picasso.get().load(LogoFactory.logoUrl(data.homeTeam.triCode, type)).into(toolbarHomeLogo);
                        Picasso.get().load(LogoFactory.logoUrl(data.awayTeam.triCode, type)).into(toolbarAwayLogo);

                        // Both possession markers start hidden on each redraw, and at most one is
                        // shown again, for a current game only.
                        toolbarHomePossession.setVisibility(View.INVISIBLE);
                        toolbarAwayPossession.setVisibility(View.INVISIBLE);

                        // CURRENT shows game state and down under Config.isNFLApp(), otherwise
                        // quarter and clock, plus both scores. PREVIEW shows the date (the _aus
                        // format under Config.isAFLApp()) and time, with team records except under
                        // Config.isNHLApp() or isAHLApp(), where the info is blanked. FINAL hides
                        // the top line and shows the final label with both scores.
                        switch (data.box_state)
                        {
                            case CURRENT:
                                toolbarCenterTop.setVisibility(View.VISIBLE);

                                if(Config.isNFLApp())
                                {
                                    toolbarCenterTop.setText(data.game_state);
                                    toolbarCenterBottom.setText(data.down);
                                }
                                else
                                {
                                    toolbarCenterTop.setText(data.quarter);
                                    toolbarCenterBottom.setText(data.clock);
                                }

                                toolbarHomeInfo.setText(data.homeTeam.score);
                                toolbarAwayInfo.setText(data.awayTeam.score);

                                if(data.homeTeam.hasPossession)
                                {
                                    toolbarHomePossession.setVisibility(View.VISIBLE);
                                }
                                else if(data.awayTeam.hasPossession)
                                {
                                    toolbarAwayPossession.setVisibility(View.VISIBLE);
                                }
                                break;
                            case PREVIEW:
                                toolbarCenterTop.setVisibility(View.VISIBLE);

                                if (Config.isAFLApp())
                                    toolbarCenterTop.setText(data.date_formatted_aus);
                                else
                                    toolbarCenterTop.setText(data.date_formatted);

                                toolbarCenterBottom.setText(data.time_formatted);

                                if (!(Config.isNHLApp() || Config.isAHLApp()))
                                {
                                    toolbarHomeInfo.setText(data.homeTeam.record);
                                    toolbarAwayInfo.setText(data.awayTeam.record);
                                }
                                else
                                {
                                    toolbarHomeInfo.setText("");
                                    toolbarAwayInfo.setText("");
                                }
                                break;
                            case FINAL:
                                toolbarCenterTop.setVisibility(View.GONE);
                                toolbarCenterBottom.setText(getResources().getString(R.string.home_screen_final));

                                toolbarHomeInfo.setText(data.homeTeam.score);
                                toolbarAwayInfo.setText(data.awayTeam.score);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

    public void setHomeData(HomeData homeData)
    {
        this.homeData = homeData;
        // dmaRedirectUrlFormat is static, so the latest home data decides it for every reader. The
        // empty string marks DMA as disabled.
        if(homeData.dmaNode.isEnabled) {
            dmaRedirectUrlFormat = homeData.dmaNode.webSiteUrl;
            Log.d("DMA_CHECK", "setHomeData() called with: homeData = [" + dmaRedirectUrlFormat + "]");
        }
        else {
            dmaRedirectUrlFormat = "";
        }

        // Under Config.GAMEDAY_ONLY, the lock screen shows when the home data says it is not a
        // gameday, and it counts down to gameDate.
        if(Config.GAMEDAY_ONLY)
        {
            Log.d(TAG, "Game date: "+ homeData.gameDate);
            showGamedayLockScreen(!homeData.isGameday, homeData.gamedayUnavailableText, homeData.gameDate);
        }
    }

    /**
     * Support external URL passing
     */
    @Override
    protected void onSplashGone()
    {
        super.onSplashGone();

        DLog.v("onSplashGone called");

        // The launch intent's YC link is resolved here as well as in onCreate.
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null && intent.getData() != null)
        {
            Uri uri = intent.getData();
            YCUrl ycUrl = new YCUrl(uri.toString());

            if (ycUrl.isYCLink())
                YCUrlResolver.get().resolveUrl(ycUrl, this);
        }

        // The application receives the content frame id for its own work after the splash.
        if(onSplashGoneInterface != null)
        {
            onSplashGoneInterface.onSplashGone(this, R.id.content_frame);
        }

        // Initialize push notifications
        if(Config.NOTIFICATIONS_ENABLED)
            initNotifications();

        // Check if it's time to prompt the user for an app rating
        if(Config.RATE_APP_PROMPT_ENABLED)
            incrementOrPromptAppRating();

        // With onboarding enabled and pending, onboarding opens for result with code 44444, and
        // the consent banner waits for onActivityResult. With onboarding enabled but not pending,
        // the splash screens hide and the banner shows at once. With onboarding disabled, only the
        // banner is launched here.
        if (ONBOARDING_ENABLED)
        {
            if (getAppCustomizations().onboardingNeedsShown())
            {
                startActivityForResult(getAppCustomizations().getOnboardingIntent(this), 44444);
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            else
            {
                hideSplashScreens(true);
                launchConsentBanner();
            }
        }
        else
        {
            launchConsentBanner();
        }


        // Location state starts here when there is no onboarding config. With a config, the branch
        // runs only when it has no LOCATION page, so the inner check comes down to the second
        // hasPage call; location state and a venue check start only when neither page exists.
        // provideOnboardingConfig is used without a null check, so the application must implement
        // ProvideOnboardingConfig.
        if (provideOnboardingConfig.provideInstance() == null)
            Config.initializeLocationState(NBAHomeActivity.this);
        else
        {
            if (!provideOnboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.LOCATION))
            {
                DLog.v("HOME_LOC", "checking onboarding for locaiton page");
                boolean hasLocationPage = false;
                hasLocationPage = provideOnboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.LOCATION) || provideOnboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.GIMBAL);
                DLog.v("HOME_LOC", "hasLocationPage is " + hasLocationPage);
                if (!hasLocationPage)
                {
                    Config.initializeLocationState(NBAHomeActivity.this);
                    initiateVenueCheck();
                }
            }
        }

        // With geofenced push on, the drawer is set from the current geofence state and then
        // follows each state change event on the UI thread; the subscription ends in onDestroy.
        if (BetterC2DMManager.geofencedPushEnabled(this)) {
            setGeodrawerState(true, GeofenceManager.getCurrentStatePairs(this));
            geoDrawerUpdateSubscription = RxBus.getInstance().register(GeofenceStateChangeEvent.class, new Action1<GeofenceStateChangeEvent>(){
                @Override
                public void call(GeofenceStateChangeEvent geofenceStateChangeEvent) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setGeodrawerState(geofenceStateChangeEvent.enable, geofenceStateChangeEvent.state.entries);
                        }
                    });
                }
            });
        }

        // Preroll setup runs and the splash flag is cleared only after all the steps above.
        fragment.initPreroll();

        isShowingSplash = false;
    }

    private void launchConsentBanner()
    {
        YCConsentManager.getInstance(this).showConsentBanner(this);
    }


    /**
     * Does logic to increment the app's open number (presumably of the last open where the user was prompted to rate the app)
     * and prompt the user for a rating if they have enough app opens since
     */
    private void incrementOrPromptAppRating() {
        DLog.v("RATE_APP", "incrementOrPromptAppRating()");
        // The counter goes up on each splash-gone call until it reaches 30. At 30, if the
        // already-rated flag is off, the popup shows and the counter resets to 0: a stored 29
        // becomes 30 on one open, and the next open prompts. Once the flag is on, the counter
        // keeps its value and neither goes up nor prompts.
        SharedPreferences prefs = this.getSharedPreferences(PREFERENCES_RATE_APP_FILE_NAME, Context.MODE_PRIVATE);
        int opensSinceLastPrompt = prefs.getInt(PREFERENCES_OPENS_SINCE_LAST_RATE_PROMPT_KEY, 0);
        DLog.v("RATE_APP", "opensSincePrompt = "+opensSinceLastPrompt);
        // One editor serves both the popup buttons and the final commit. Each button commits its
        // own change when it is pressed.
        final SharedPreferences.Editor prefsEditor = prefs.edit();

        if (opensSinceLastPrompt >= 30)
        {
            DLog.v("RATE_APP", "Triggered DEBUG = false");
            //If the user hasn't dismissed the dialog, prompt them again
            if(!prefs.getBoolean(PREFERENCES_ALREADY_RATED_APP_KEY, false)) {
                Popup.actionPopup(this,
                        getResources().getString(R.string.rate_app_dialog_title),
                        getResources().getString(R.string.rate_app_dialog_message),
                        new Runnable() {
                            @Override
                            public void run() {
                                // Don't ask again (hide this form going forward)
                                prefsEditor.putBoolean(PREFERENCES_ALREADY_RATED_APP_KEY, true);
                                prefsEditor.commit();
                            }
                        },
                        getResources().getString(R.string.dont_ask_again),
                        new Runnable() {
                            @Override
                            public void run() {
                                //yes, let the user rate the app
                                // Don't ask for rate again
                                prefsEditor.putBoolean(PREFERENCES_ALREADY_RATED_APP_KEY, true);
                                prefsEditor.commit();

                                // The store app link is tried first; if no activity can handle it,
                                // the web store page opens instead.
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                // To count with Play market backstack, after pressing back button,
                                // to taken back to your application, we need to add following flags to intent.
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                try {
                                    startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            }
                        },
                        getResources().getString(R.string.yes),
                        new Runnable() {
                            // Not now leaves the flag off, and since the counter was reset, the
                            // prompt returns after 30 more opens.
                            @Override
                            public void run() {
                                //ask the user later

                            }
                        },
                        getResources().getString(R.string.not_now));
                // Staged here and written by the commit at the end of the method.
                prefsEditor.putInt(PREFERENCES_OPENS_SINCE_LAST_RATE_PROMPT_KEY, 0);
            }
        } else {
            //Otherwise, increment the counter
            DLog.v("RATE_APP", "Not triggered. DEBUG = false");
            opensSinceLastPrompt++;
            prefsEditor.putInt(PREFERENCES_OPENS_SINCE_LAST_RATE_PROMPT_KEY, opensSinceLastPrompt);
        }
        prefsEditor.commit();
    }

    /**
     * Shows or hides the "game locked" screen
     *
     * @param locked whether or not the screen should display
     */
    public void showGamedayLockScreen(final boolean locked, final String unavailableText, final Date gameDate)
    {
        // The change is posted to the UI thread so this method can be called from any thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (locked)
                {
                    gamedayLockScreen.setVisibility(View.VISIBLE);
                    gamedayCountdownClock.startCountdown(gameDate);
                    // The title bar hides only when there is unavailable text to show; unlocking
                    // always shows it again.
                    if (!TextUtils.isEmpty(unavailableText))
                    {
                        gamedayLockText.setText(unavailableText);
                        titlebar.setVisibility(View.GONE);
                    }
                }
                else
                {
                    gamedayLockScreen.setVisibility(View.GONE);
                    titlebar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Queries the Push Notifications Applet for notification state and requests acknowledgement, if needed
     */
    private void initNotifications(){
        // One editor records the acknowledgement for both popup buttons, and each button also sets
        // the static HAS_ACKED flag.
        final SharedPreferences.Editor editor = getSharedPreferences("C2DM Preferences File Name", Context.MODE_PRIVATE).edit();

        // A PUSH onboarding page counts as the push prompt, so the popup is skipped when one
        // exists.
        boolean pushOnboardingShown = (provideOnboardingConfig.provideInstance() != null
                && provideOnboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.PUSH));
        // If the user has not seen/acked the popup then show popup if Push onboarding is not enabled
        if(!BetterC2DMManager.HAS_ACKED && !pushOnboardingShown){

            // On API 33 and up without the POST_NOTIFICATIONS grant, the system request is made
            // unless a rationale is due. The method returns either way, so the popup does not
            // show; the answer arrives in onRequestPermissionsResult under
            // REQUEST_CODE_POST_NOTIFICATION.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
            {
                if ( checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED )
                {
                    if ( ! ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS) ){
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS} , REQUEST_CODE_POST_NOTIFICATION);
                    }
                    return;
                }
            }

            final NBAHomeActivity context = this;

            // Enable records the acknowledgement and opens the settings screen with the popup
            // extra. Disable only records it.
            Popup.actionPopup(context,
                    getResources().getString(R.string.push_notification_dialog_title),
                    getResources().getString(R.string.push_app_name) + " " + getResources().getString(R.string.push_notification_dialog_message),
                    new Runnable(){
                        @Override
                        public void run(){
                            editor.putBoolean("Pref Has Acked", true);
                            editor.commit();
                            BetterC2DMManager.HAS_ACKED = true;
                            Intent intent;

                            // If the user has just opted in accept all notifications

                            if (Config.isNBADLeagueApp()) {

                                intent = new Intent(context, NotificationSettingsActivity.class);
                                intent.putExtra("Notifications enabled from popup", true);
                            } else {

                                intent = new Intent(context, ApplicationSettingsActivity.class);
                                intent.putExtra("Notifications enabled from popup", true);
                            }
                            context.startActivity(intent);

                        }
                    },
                    getResources().getString(R.string.push_notification_enable),
                    new Runnable(){
                        @Override
                        public void run(){
                            editor.putBoolean("Pref Has Acked", true);
                            editor.commit();
                            BetterC2DMManager.HAS_ACKED = true;
                        }
                    },
                    getResources().getString(R.string.push_notification_disable));

        }else if(BetterC2DMManager.isRegistered()){
            // When the prompt is already acknowledged or handled by onboarding and the device is
            // registered, opt-in is sent as true with no callback.
            BetterC2DMManager.optIn(true, null);
        }


    }

    /**
     * Handles the case where the activity was launched from a push notification
     */
    private void handleLaunchFromPushNotification(){
        DLog.v("Handling launch from push notification in Home Activity");
        // LAUNCH_BOX_ID is copied and cleared before launching, so later resumes do not open the
        // same box again. super.startActivity bypasses this class's override, so inline audio is
        // not stopped on this path.
        if(LAUNCH_BOX_ID!=null){
            DLog.v("LAUNCH_BOX_ID = "+LAUNCH_BOX_ID);
            String boxId = LAUNCH_BOX_ID;
            LAUNCH_BOX_ID = null;
            Intent intent = new Intent(this, GameStatsTabActivity.class);
            intent.putExtra("YinzMenuActivity id param", boxId);
            super.startActivity(intent);
        }
    }

    @Override
    protected void animateRefreshButton()
    {
        if(refreshButton == null)
            return;

        // The icon switches to the autorefresh image and spins. This activity is the animation
        // listener, so onAnimationEnd decides whether the spin runs again.
        refreshButton.setImageResource(R.drawable.icon_autorefresh);

        autorefreshAnimation = AnimationUtils.loadAnimation(this, R.anim.autorefresh_icon_spin);
        autorefreshAnimation.setAnimationListener(this);
        refreshButton.animateIcon(autorefreshAnimation);
    }

    /**
     * Set the loading status of the fragment
     * @param loading the loading status of this fragment
     */
    public void setLoading(final boolean loading){
        this.loading = loading;
        // Only the start of loading triggers the spin; the end of loading is handled when the
        // current spin finishes.
        if(loading && !hasSonic)
            animateRefreshButton();
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Each finished spin restarts while loading is still true, one animation at a time. Once
        // loading is false, the plain refresh icon returns.
        if(animation.equals(autorefreshAnimation))
        {
            if(loading)
                animateRefreshButton();
            else if(refreshButton != null)                  //In case this fragment has been detached
                refreshButton.setImageResource(R.drawable.icon_refresh);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onClick(View v)
    {
        // The superclass handles its own clicks first; a click on the refresh button then
        // refreshes the fragment.
        super.onClick(v);

        if(v.equals(refreshButton) && fragment != null)
            fragment.manuallyRefresh();
    }

    @Override
    protected boolean shouldRefreshOnResume()
    {
        // Resuming does not refresh the home content. Refreshes come from venue checks, the
        // refresh button, DMA results and returned activity results.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // A new intent handles YC links, smart links and third-party links as onCreate does. The
        // third-party step also accepts a backup YCUrl extra as the trigger, but the intent itself
        // is what gets passed on.
        if (intent != null && intent.getAction() != null && intent.getData() != null)
        {
            Uri uri = intent.getData();
            YCUrl ycUrl = new YCUrl(uri.toString());

            if (ycUrl.isYCLink())
                YCUrlResolver.get().resolveUrl(ycUrl, this);
        }
        if(intent !=null){
            Uri uri = intent.getData();
            if(uri != null && uri.getHost().equals("smartlink.example")) {
                if(uri.getQueryParameter("url") != null) {
                    YCUrlResolver.get().resolveUrl(uri.getQueryParameter("url"), NBAHomeActivity.this);
                } else {
                    SmartLinkingDialogFragment.newInstance(uri.toString()).show(getSupportFragmentManager(),null);
                }

            }
        }
        if (intent != null) {
            Uri uri = null;
            if (intent.getExtras() != null && intent.getExtras().containsKey("Extra YCUrl back up for the intent")) {
                uri = Uri.parse(intent.getStringExtra("Extra YCUrl back up for the intent"));
            } else if (intent.getData() != null) {
                uri = intent.getData();
            }
            if (uri != null) {
                Intent thirdPartyIntent = YinzThirdPartyIntegrationManager.handleThirdPartyIntent(this, intent);
                if (thirdPartyIntent != null) {
                    startActivity(thirdPartyIntent);
                }
            }
        }
    }

    /**
     * Loads the version file to check the current version of the app, if the force update feature is enabled
     */
    private void appVersionCheck() {

        DLog.v("Calling appVersionCheck() in HomeActivity" + Config.VERSION_CHECK_ENABLED);
        // Version check
        versionLoader = new DataLoader(0, this)
        {
            @Override
            protected boolean cannedEnabled()
            {
                return getCannedLoadingId() != 0;
            }

            @Override
            protected String getLoadingUrl()
            {
                return null;
            }

            @Override
            protected String getLoadingId()
            {
                return null;
            }

            @Override
            protected int getLoadingPath()
            {
                return R.string.LOADING_PATH_HOME_VERSION;
            }

            @Override
            protected boolean loadRequired()
            {
                return true;
            }
        };

        versionWrapper = new DataLoader.LoadFunctionWrapper()
        {
            @Override
            public void populateCallback()
            {
                // Nothing happens unless the version data reports an update. The WEB type opens a
                // yc-scheme WEB feature with the given url in the full-screen fragment area, and
                // falls back to plain URL resolution if building the fragment throws. Other types
                // show a forced popup for a required update and an action popup otherwise.
                if (versionData.updateAvailable)
                {
                    // Make the window touchable again so the update prompt can be used
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    if(versionData.popupType == VersionData.UpgradeType.WEB)
                    {
                        Uri.Builder b= new Uri.Builder();
                        b.scheme("yc");
                        b.authority("feature");
                        b.path("WEB");
                        b.appendQueryParameter("url", versionData.url);

                        YCUrl ycUrl = new YCUrl(b.build().toString());

                        try
                        {
                            Fragment f = YCUrlResolver.get().resolveUrlFragment(ycUrl, NBAHomeActivity.this);
                            superFindViewById(R.id.yinz_menu_activity_full_screen_fragment_layout).setVisibility(View.VISIBLE);
                            getSupportFragmentManager().beginTransaction().replace(R.id.yinz_menu_activity_full_screen_fragment_layout, f).commit();
                        }
                        catch (Exception e)
                        {
                            YCUrlResolver.get().resolveUrl(ycUrl, NBAHomeActivity.this);
                        }
                    }
                    else
                    {
                        if (versionData.updateRequired)
                        {
                            // Forced popup: OK opens the store listing in a new task, tracks an
                            // analytics event and finishes the activity; cancel also finishes it.
                            Popup.forcedPopup(NBAHomeActivity.this, getResources().getString(R.string.force_update_required_text), versionData.message,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + NBAHomeActivity.this.getPackageName()));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getApplicationContext().startActivity(intent);
                                            analyticsInterface.trackEvent("intro screen setData");
                                            finish();
                                        }
                                    }, getResources().getString(R.string.force_update_ok_text),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, getResources().getString(R.string.force_update_cancel_text) ,null, null);
                        }
                        else
                        {
                            // Optional update: OK opens the store and finishes the activity;
                            // cancel only closes the popup.
                            Popup.actionPopup(NBAHomeActivity.this, getResources().getString(R.string.force_update_available_text), versionData.message,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + NBAHomeActivity.this.getPackageName()));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getApplicationContext().startActivity(intent);
                                            finish();
                                        }
                                    }, getResources().getString(R.string.force_update_ok_text),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, getResources().getString(R.string.force_update_cancel_text) ,null, null);
                        }
                    }
                }
            }


            @Override
            public void loadCallback(Node node)
            {
                // versionData is replaced on each load, and populateCallback reads it without a
                // null check.
                versionData = new VersionData(node);
            }


            @Override
            public void loadJSONCallback(String jsonObject){}
        };

        versionLoader.dispatchLoad(versionWrapper, false);
    }

    /**
     * A method used to read a system property through the shell without needing any additional permissions
     *
     * @param name  the name of the param to read
     * @return  the value of the property
     */
    public static String read(String name)
    {
        // Runs getprop with the property name, merges its error output into standard output, and
        // returns the first line. The empty string stands for no output or any failure. The reader
        // is closed and the process destroyed in every case.
        Process p = null;
        BufferedReader in = null;
        String value;
        try {
            p = new ProcessBuilder(GETPROP_EXECUTABLE_PATH, name).redirectErrorStream(true).start();
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            value = in.readLine();
            if (value == null) value = "";
            DLog.v("ROOT", "read System Property: " + name + "=" + value);
        }
        catch (Exception e)
        {
            value = "";
            DLog.v("ROOT", "Failed to read System Property " + name);
        }
        finally
        {
            try { if (in != null) in.close(); } catch (IOException e) { }
            try { if (p != null) p.destroy(); } catch (Exception e) { }
        }
        return value;
    }

    private static String GETPROP_EXECUTABLE_PATH = "/system/bin/getprop";

    @Override
    public void onBackPressed() {
        // Back goes to the application's lifecycle callbacks when the application implements them.
        // The default back runs when they return false or are not present.
        if (getApplicationContext() instanceof YinzLifecycleCallbacks) {
            if (getApplicationContext() instanceof YinzLifecycleCallbacks) {
                if (!((YinzLifecycleCallbacks) getApplicationContext()).onBackPressed(this))
                    super.onBackPressed();
            } else
                super.onBackPressed();
        }
        else
            super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(getApplicationContext() instanceof YinzLifecycleCallbacks) {
           ((YinzLifecycleCallbacks) getApplicationContext()).onConfigurationChanged(newConfig);
        }
    }

    /*
     * @param enable : enable or disable the state
     * @param statePairs: state information to get set up from.
     */
    private void setGeodrawerState(final boolean enable, HashMap<String, String> statePairs){
        // Enabling and disabling both need the clickthrough url key in statePairs. With null pairs
        // or without that key, nothing changes.
        if(statePairs == null || !statePairs.containsKey("HOME_GEO_DRAWER_CLICKTHROUGH_URL")){
            return;
        }

        if(enable) {
            DLog.v("GEOFENCEMANAGER", "adding geodrawer.  state pairs: " + statePairs);
            final String message = statePairs.get("HOME_GEO_DRAWER_PATH");
            final String url = statePairs.get("HOME_GEO_DRAWER_CLICKTHROUGH_URL");
            final String bgImage = statePairs.get("HOME_GEO_DRAWER_BACKGROUND_IMAGE_URL");

            // Each enable builds a new drawer view in place of the old one. Picasso loads the
            // background image when one is given, and a click resolves the url when it is not
            // empty.
            if (fragment == null)
                return;

            View drawer = null;

            drawer = inflate.inflate(R.layout.headline_drawer, null);

            ImageView headlineDrawerBackground = drawer.findViewById(R.id.headline_drawer_bg);
            if (!TextUtils.isEmpty(bgImage))
                Picasso.get().load(bgImage.trim()).into(headlineDrawerBackground);

            if (!TextUtils.isEmpty(url))
            {
                drawer.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        YCUrlResolver.get().resolveUrl(url, v.getContext());
                    }
                });
            }

            headlineDrawerLayout.removeAllViews();
            headlineDrawerLayout.addView(drawer);

            // The title bar toggle is reused across calls and attached only once; its checked
            // state shows or hides the drawer layout.
            if (geoDrawerTitlebarButton == null)
                geoDrawerTitlebarButton = (CompoundButton) inflate.inflate(R.layout.geo_drawer_icon, null);

            geoDrawerTitlebarButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (isChecked)
                        headlineDrawerLayout.setVisibility(View.VISIBLE);
                    else
                        headlineDrawerLayout.setVisibility(View.GONE);
                }
            });

            if (geoDrawerTitlebarButton.getParent() == null)
                titlebar.setAdditionalLeftView(geoDrawerTitlebarButton, true);

            // The toggle pulses to 1.2 times its size: 310 ms per pass with 3 reverse repeats
            // gives four passes, about 1240 ms, ending back at the starting scale.
            ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(geoDrawerTitlebarButton,
                    PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.2f));
            scaleAnim.setDuration(310);
            scaleAnim.setRepeatCount(3);
            scaleAnim.setRepeatMode(ValueAnimator.REVERSE);
            scaleAnim.start();
        }else{
            DLog.v("GEOFENCEMANAGER", "disabling geodrawer.  pairs: " + statePairs);

            // Disabling hides the drawer and removes the toggle; the next enable creates a new
            // toggle.
            if(geoDrawerTitlebarButton != null){
                headlineDrawerLayout.setVisibility(View.GONE);
                titlebar.removeView(geoDrawerTitlebarButton);
                geoDrawerTitlebarButton = null;
            }
        }

    }


    @Override
    protected Fragment getModeSwitcherFragment()
    {
        return DropDownModeSwitcherFragment.newInstance();
    }

    @Override
    protected boolean isAppLaunching() {
        return true;
    }


    @Override
    public boolean userCanceledLbsDialog()
    {
        // Always reports the location services dialog as canceled, which turns off the prompt in
        // initiateVenueCheck.
        return true;
    }

    @Override
    protected int getModeSwitcherContainerViewId()
    {
        // The mode switcher uses the same content frame that is handed to the application after
        // the splash.
        return R.id.content_frame;
    }


    /**
     * Shows app rate dialog
     * Params for AppRate obtained from integers.xml and bool.xml resource file.
     */
    public void showAppRate() {

        // The AppRate thresholds come from integer and bool resources. monitor() records this
        // launch, and the dialog shows only once those thresholds are met.
        AppRate.with(this)
                .setInstallDays(getResources().getInteger(R.integer.no_of_install_days))
                .setLaunchTimes(getResources().getInteger(R.integer.no_of_launch_times))
                .setRemindInterval(getResources().getInteger(R.integer.remind_interval))
                .setShowLaterButton(getResources().getBoolean(R.bool.show_later_button))
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        Log.d(NBAHomeActivity.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    public ImaPrerollConfigListener getPrerollConfigListener() {
        return mPrerollConfigListener;
    }

    public boolean isDMAManualRefresh() {
        return this.isDMAManualRefresh;
    }

    /**
     * True from callDMAScheduler until the first non-null response; errors leave it true.
     */
    public boolean isDmaSchedulerActive() {
        return dmaSchedulerActive;
    }

    public void resetDMAManualRefresh() {
        this.isDMAManualRefresh = false;
    }

    /**
     * Each call replaces handler and dmaRunnable, resets delay to 60 and clears the manual-refresh
     * flag, and the first run is posted 60 ms later. A run fetches an auth token and then the
     * eligibility response for homeData's DMA url on the io scheduler, and handles the result on
     * the main thread.
     */
    public void callDMAScheduler(final HomeData homeData) {
        handler = new Handler();
        delay = 60;
        dmaSchedulerActive = true;
        isDMAManualRefresh = false;

        dmaRunnable = () -> {

            // The auth URL is the sign-on server plus the token path, with the app id as the
            // application parameter.
            final String dmaBaseUrl = homeData.dmaNode.url;
            final String authUrl = getResources().getString(R.string.signon_server_url)
                    + getResources().getString(R.string.LOADING_PATH_DMA_AUTH_TOKEN) + "?application=" + Config.APP_ID;

            getAuthTokenObservable(authUrl)
                    .flatMap(authTokenData -> getDMAObservable(dmaBaseUrl, authTokenData))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DMAResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error, err is stored under the enabled key, read back and copied
                            // into the nfldma default parameter. delay then doubles, and the run
                            // is posted again while delay stays under one hour in milliseconds:
                            // 120, 240 and so on up to 1,966,080 ms, fifteen retries before the
                            // loop stops.
                            DLog.v("DMA:RxNetworkCall", "ERROR");
                            SharedPreferences settings = mContext.getSharedPreferences(PREFERENCES_DMA_FILE_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString(PREFERENCES_DMA_ENABLED, "err");
                            editor.apply();

                            String param = settings.getString(PREFERENCES_DMA_ENABLED, "no");
                            ConnectionFactory.DEFAULT_PARAMETERS.put("nfldma", param);
                            DLog.v("DMA", "Save nfldma = " + "err (network error)" + " in prefs and update default parameters");

                            delay *= 2;
                            if (delay < DateUtils.HOUR_IN_MILLIS) {
                                handler.postDelayed(dmaRunnable, delay);
                            }
                        }

                        @Override
                        public void onNext(DMAResponse dmaResponse) {
                            // A response enables DMA when one item has the current game shield id,
                            // passes the DMA, country and network checks, and has at least one
                            // requirement that passes checkAuthorization. The first such item sets
                            // dmaLanguage and triggers the refresh, and both loops stop there.
                            boolean isSchedulerRequired = false;
                            if (dmaResponse != null) {
                                SharedPreferences settings = mContext.getSharedPreferences(PREFERENCES_DMA_FILE_NAME, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();

                                // check gameIds
                                dmaSchedulerActive = false;
                                Log.d("DMA", "onNext() called with: dmaResponse = [" + dmaResponse.items.size() + "]");
                                for (Item item : dmaResponse.getItems()) {
                                    Log.d("DMA", "onNext() called with: gmae id = [" + item.getGameId() + "], dma code:[" + DMAManager.getDMACode() + "]");
                                    if (item.getGameId().equals(homeData.dmaNode.currentGameShieldId)
                                            && DMAManager.checkDMACode(item.dmaCodes)
                                            && DMAManager.checkCountryCode(item.countryCodes)
                                            && DMAManager.checkNetworks(item.networks, homeData.dmaNode.allowedNetworks)) {
                                        List<Requirements> requirements = DMAManager.getRequirements(item.getAuthorizations(), homeData.dmaNode.allowedAuthorizations);
                                        for (Requirements r : requirements) {
                                            if (r != null && DMAManager.checkAuthorization(r)) {
                                                //set shields language value
                                                if (item.language != null && !item.language.isEmpty()) dmaLanguage = item.language.get(0);
                                                else dmaLanguage = "";
                                                Log.d("DMA_CHECK", "onNext() called with: language = [" + dmaLanguage + "]");

                                                refreshFragmentsAfterDMAStatus();
                                                isSchedulerRequired = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (isSchedulerRequired) {
                                        break;
                                    }
                                }

                                // The yes or no result is saved and copied into the nfldma default
                                // parameter, so requests built from DEFAULT_PARAMETERS, such as
                                // the auth token call, carry it. apply updates the in-memory
                                // preferences at once, so the read-back sees the new value.
                                String status = isSchedulerRequired ? "yes" : "no";
                                editor.putString(PREFERENCES_DMA_ENABLED, status);
                                editor.apply();

                                // add dma to url
                                String param = settings.getString(PREFERENCES_DMA_ENABLED, "no");
                                ConnectionFactory.DEFAULT_PARAMETERS.put("nfldma", param);
                                DLog.v("DMA:RxNetworkCall", "SUCCESS");
                                DLog.v("DMA", "Saving nfldma = " + param + " in prefs and update default parameters");

                                // After any non-null response the next check runs in 300000 ms,
                                // five minutes. delay is not reset, so a later failure keeps
                                // doubling from its last value.
                                handler.postDelayed(dmaRunnable, 300000);
                            } else {
                                // A null response is handled like an error: err is stored and the
                                // doubling retry applies.
                                SharedPreferences settings = mContext.getSharedPreferences(PREFERENCES_DMA_FILE_NAME, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = settings.edit();
                                editor.putString(PREFERENCES_DMA_ENABLED, "err");
                                editor.apply();

                                String param = settings.getString(PREFERENCES_DMA_ENABLED, "no");
                                ConnectionFactory.DEFAULT_PARAMETERS.put("nfldma", param);
                                DLog.v("DMA", "Save nfldma = " + "err (null response)" + " in prefs and update default parameters");

                                delay *= 2;
                                if (delay < DateUtils.HOUR_IN_MILLIS) {
                                    handler.postDelayed(dmaRunnable, delay);
                                }
                            }
                        }
                    });

        };
        handler.postDelayed(dmaRunnable, delay);
    }

    private void refreshFragmentsAfterDMAStatus() {
        if (fragment != null) {
            // The flag is set before the refresh so the fragment can read isDMAManualRefresh
            // during it, and the cards lists are told through the bus to refresh. Nothing happens
            // when fragment is null.
            isDMAManualRefresh = true;
            fragment.manuallyRefresh();
            RxBus.getInstance().post(new ForceRefreshCardsListEvent());
        }
    }

    /**
     * Emits the token cached in DMAManager while it is valid. Otherwise it requests a new one with
     * the default and geo query parameters and the default headers, parses the XML body into
     * AuthTokenData, stores it in DMAManager and emits it. A failed status closes the response and
     * emits null.
     */
    Observable<AuthTokenData> getAuthTokenObservable(final String authUrl) {
        return Observable.fromCallable(() -> {
            if (DMAManager.isAuthTokenValid()) {
                Log.d("DMA_AUTH", "getAuthTokenObservable() called with: valid auth token = [" + authUrl + "]");
                return DMAManager.getAuthToken();
            }

            OkHttpClient client = OkConnectionFactory.getCachedClient();
            HashMap<String, String> parameters = new HashMap<>(ConnectionFactory.DEFAULT_PARAMETERS);
            parameters.putAll(ConnectionFactory.getGeoParameters());
            String tokenUrl = ConnectionFactory.addQueryParameters(authUrl, parameters);
            Request request = new Request.Builder()
                    .url(tokenUrl)
                    .headers(Headers.of(ConnectionFactory.DEFAULT_HEADERS))
                    .build();

            Log.v("DMA:RxNetworkCall", request.toString());
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody responseBodyContent = response.body();
                Node rootNode = NodeFactory.nodeFromString(responseBodyContent.string());
                DMAManager.setAuthToken(new AuthTokenData(rootNode));
                return DMAManager.getAuthToken();
            } else {
                response.close();
                return null;
            }
        });
    }

    /**
     * Requests the eligibility JSON with the token in a Bearer header and parses it into one
     * DMAResponse. try-with-resources closes the response, and a failed status or missing body
     * emits null, which onNext handles like an error.
     */
    private static Observable<DMAResponse> getDMAObservable(final String dmaBaseUrl, final AuthTokenData authToken) {
        return Observable.fromCallable(() -> {
            Log.d("DMA_AUTH", "getDMAObservable() called with: dmaUrl = [" + dmaBaseUrl + "]");
            OkHttpClient client = OkConnectionFactory.getCachedClient();
            Gson gson = new Gson();

            Request request = new Request.Builder()
                    .url(dmaBaseUrl)
                    .addHeader("Authorization", "Bearer " + authToken.getAccessToken())
                    .addHeader("Accept", "*/*")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept-Language", "en-us")
                    .build();

            DLog.v("DMA:RxNetworkCall", request.toString());
            // Execute the OkHttpCall
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    ResponseBody responseBodyContent = response.body();
                    return gson.fromJson(responseBodyContent.charStream(), DMAResponse.class);
                } else {
                    return null;
                }
            }
        });
    }

    public boolean isReturningFromStack() { return this.returningFromStack; }

    @Override
    protected boolean showTitlebarSponsorIcon() {
        return false;
    }

    @Override
    protected boolean loadRequired() {
        return false;
    }

    @Override
    protected int getAnalyticsMajorResource() { return R.string.analytics_res_major_home; }

    @Override
    protected void modeSwitcherShown() { }

    @Override
    protected void modeSwitcherHidden() { }

    /**
     * Each launch override here stops inline audio before handing off to the superclass, including
     * launches for result such as the onboarding screen.
     */
    @Override
    public void startActivity(Intent intent)
    {
        backgroundAudioStateHandler.stopAudioPlayBack();
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options)
    {
        backgroundAudioStateHandler.stopAudioPlayBack();
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        backgroundAudioStateHandler.stopAudioPlayBack();
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options)
    {
        backgroundAudioStateHandler.stopAudioPlayBack();
        super.startActivityForResult(intent, requestCode, options);
    }
}
