package com.belravel.common.android.ui.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.PrerollConfigListener;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nfl.vikings.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.UUID;

/**
 * The app's screen frame: the titlebar (title, mode switcher, icon buttons), the content the
 * screen puts in with setContentView, a full-screen fragment area, the splash and the spinner.
 * onCreate builds it and then calls populateViews() and populateTitlebar(). A screen opened from a
 * link gets the link's id, url, title and analytics names through the EXTRA_* extras. From its
 * creation to its end the screen hears mode switches (the last screen created hears them): it
 * shows the new mode's logo and opens the link that the switch carries.
 */
public class YinzMenuActivity extends YinzActivity implements View.OnClickListener, ModeManager.OnModeSwitchListener {

    /**
     * Read once in onCreate. A missing extra leaves its field null, and the analytics getters then
     * fall back to super.
     */
    public static final String EXTRA_ID = "YinzMenuActivity id param";
    public static final String EXTRA_URL = "YinzMenuActivity url param";
    public static final String EXTRA_TITLE = "YinzMenuActivity title param";
    public static final String EXTRA_ANALYTICS_MAJOR = "YinzMenuActivity analytics major param";
    public static final String EXTRA_ANALYTICS_MINOR = "YinzMenuActivity analytics minor param";

    /**
     * Two seconds of splash before onSplashGone runs.
     */
    private static final long SPLASH_DURATION_MILLIS = 2000;
    /**
     * The tag by which toggleModeSwitcher finds out whether the switcher is shown.
     */
    private static final String MODE_SWITCHER_TAG = "MODE_SWITCHER";

    /** The id of the screen in front. */
    public static String currentId;

    /**
     * Defaults to false; setRadioStream adds a titlebar radio button only when this is true.
     */
    public static boolean has_titlebar_radio;
    public static boolean has_menu_radio;
    public static boolean MULTIPLE_THEMES;

    /** Told when the application's splash is gone, with the view the app may fill. */
    public interface OnSplashGoneInterface {
        void onSplashGone(Activity activity, int containerViewId);
    }

    /** Listens for the inline ads a screen loads. */
    public interface InlineAdListener {
    }

    protected Titlebar titlebar;
    protected View tabBar;
    protected View tabBarLayout;
    protected String id;
    protected String url;
    protected String mTitle;
    protected String analyticsMajorRes;
    protected String analyticsMinorRes;
    protected boolean showAvatarIconInTitleBar;
    protected boolean disableTitleBarSponsor;
    protected boolean configHasChanged;
    protected boolean configChangePending;
    protected String analyticsKeyPageLoad;
    protected String analyticsKeyPageView;
    protected String analyticsKeyRequest;
    protected PrerollConfigListener prerollConfigListener;

    private ViewGroup contentFrame;
    private View splash;
    private ProgressSpinner spinner;
    private ImageView modeSwitcherView;
    private RadioData radioData;

    /**
     * One instance, so hideSplashScreens can remove the callback that showSplash posted.
     */
    private final Runnable splashGone = new Runnable() {
        @Override
        public void run() {
            onSplashGone();
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super loads the frame itself. This class's setContentView overrides put screen layouts
        // inside content_frame instead.
        super.setContentView(R.layout.yinz_menu_activity);
        titlebar = findViewById(R.id.titlebar);
        contentFrame = findViewById(R.id.content_frame);
        splash = findViewById(R.id.yinz_menu_activity_splash);
        spinner = findViewById(R.id.yinz_menu_activity_spinner);
        // The titlebar serves as the action bar, so setTitle goes to it.
        setSupportActionBar(titlebar);

        id = getIntent().getStringExtra(EXTRA_ID);
        url = getIntent().getStringExtra(EXTRA_URL);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        analyticsMajorRes = getIntent().getStringExtra(EXTRA_ANALYTICS_MAJOR);
        analyticsMinorRes = getIntent().getStringExtra(EXTRA_ANALYTICS_MINOR);

        // Set when the previous instance handed something on across a configuration change.
        Object retained = getLastCustomNonConfigurationInstance();
        // Anything but a HashMap, null included, counts as a fresh start.
        configHasChanged = retained instanceof HashMap;
        if (configHasChanged) {
            retrieveConfigInfo((HashMap<String, Object>) retained);
        } else {
            // A new screen gets fresh random keys. Across a configuration change the keys are kept
            // only if retrieveConfigInfo restores them.
            analyticsKeyPageLoad = UUID.randomUUID().toString();
            analyticsKeyPageView = UUID.randomUUID().toString();
            analyticsKeyRequest = UUID.randomUUID().toString();
        }

        // Both run after the extras and the retained state are read, so overrides may use them;
        // content comes before the titlebar.
        populateViews();
        populateTitlebar();
        // Registered once the titlebar is built. onDestroy removes it, so an ended screen is not
        // called.
        ModeManager.setOnModeSwitchListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        ModeManager.removeOnModeSwitchListener(this);
    }

    @Override
    public void onModeSwitched(Mode mode, String ycurl) {
        // Null when populateTitlebar found the modes not yet set up.
        if (modeSwitcherView != null)
            Picasso.get().load(mode.getTitlebarLogoUrl()).into(modeSwitcherView);
        // A switch may carry no link. A non-null link is opened as a launch from this screen.
        if (ycurl != null)
            BaseApplication.urlResolver.intentForUrl(ycurl, this, URLResolver.LaunchType.LAUNCH);
    }

    /** Fills the screen's content; runs in onCreate. */
    protected void populateViews() {
    }

    /** Sets the titlebar's title and, once the modes are set up, the mode switcher logo. */
    protected void populateTitlebar() {
        // Built once: the null check stops a second call from adding another switcher. It also
        // needs initialised modes and a current mode.
        if (ModeManager.isInitialized && modeSwitcherView == null && ModeManager.getCurrentMode() != null) {
            modeSwitcherView = new ImageView(this);
            modeSwitcherView.setOnClickListener(this);
            // MATCH_PARENT height, so the logo spans the titlebar.
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            titlebar.addView(modeSwitcherView, params);
            Picasso.get().load(ModeManager.getCurrentMode().getTitlebarLogoUrl()).into(modeSwitcherView);
        }
        // A missing title extra leaves the title as it was.
        if (mTitle != null)
            setTitle(mTitle);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Cleared first, so each call replaces the content rather than stacking. The titlebar,
        // splash and spinner live outside content_frame and stay.
        contentFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    /** Finds a view anywhere in the screen frame. */
    public View superFindViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public String getAnalyticsMajorString() {
        // The extra, when given, wins over the screen's own analytics name.
        return analyticsMajorRes != null ? analyticsMajorRes : super.getAnalyticsMajorString();
    }

    @Override
    public String getAnalyticsMinorString() {
        return analyticsMinorRes != null ? analyticsMinorRes : super.getAnalyticsMinorString();
    }

    @Override
    public void onClick(View v) {
        // Other views that share this listener do nothing here.
        if (v == modeSwitcherView)
            toggleModeSwitcher();
    }

    // Splash

    /** Shows the splash, untouchable, for its time; then onSplashGone() runs. */
    protected void showSplash() {
        splash.setVisibility(View.VISIBLE);
        // Touches stay blocked until hideSplashScreens clears the flag, which the delayed callback
        // makes sure of.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // A second showSplash queues another run. hideSplashScreens removes every pending run of
        // splashGone.
        mainHandler.postDelayed(splashGone, SPLASH_DURATION_MILLIS);
    }

    /** The splash's time is over: it goes. */
    protected void onSplashGone() {
        hideSplashScreens(false);
    }

    /** Hides the splash, fading it out when animated, and makes the screen touchable again. */
    protected void hideSplashScreens(boolean animated) {
        // Cancel the pending timer, so an early hide is not followed by a second one.
        mainHandler.removeCallbacks(splashGone);
        // The flag is cleared even when the splash isn't showing, before the early return.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (splash.getVisibility() != View.VISIBLE)
            return;
        if (animated) {
            splash.animate().alpha(0).withEndAction(new Runnable() {
                @Override
                public void run() {
                    splash.setVisibility(View.GONE);
                    // Alpha goes back to 1, so the next showSplash shows the splash opaque.
                    splash.setAlpha(1);
                }
            });
        } else {
            splash.setVisibility(View.GONE);
        }
    }

    // Spinner

    public void showSpinner() {
        spinner.startAnimation();
    }

    public void hideSpinner() {
        spinner.stopAnimation();
    }

    public void postShowSpinner() {
        // Deferred through mainHandler instead of run at once.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showSpinner();
            }
        });
    }

    public void postHideSpinner() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideSpinner();
            }
        });
    }

    // Mode switcher

    protected boolean hasModeSwitcher() {
        return modeSwitcherView != null;
    }

    protected ImageView getModeSwitcherView() {
        return modeSwitcherView;
    }

    /** The fragment listing the modes to switch to; null when the screen has none. */
    protected Fragment getModeSwitcherFragment() {
        // Returning null makes toggleModeSwitcher do nothing while no switcher is shown.
        return null;
    }

    /**
     * Defaults to the content frame, so the switcher sits over the screen's content.
     */
    protected int getModeSwitcherContainerViewId() {
        return R.id.content_frame;
    }

    protected void modeSwitcherShown() {
    }

    protected void modeSwitcherHidden() {
    }

    /** Shows the mode switcher over the screen, or hides it when shown. */
    protected void toggleModeSwitcher() {
        Fragment shown = getSupportFragmentManager().findFragmentByTag(MODE_SWITCHER_TAG);
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commit();
            modeSwitcherHidden();
            return;
        }
        Fragment switcher = getModeSwitcherFragment();
        if (switcher != null) {
            getSupportFragmentManager().beginTransaction().add(getModeSwitcherContainerViewId(), switcher, MODE_SWITCHER_TAG).commit();
            // The hooks run right after commit, before the transaction has run.
            modeSwitcherShown();
        }
    }

    // Radio

    /** Shows the radio button in the titlebar, when the app has one, to play the stream. */
    protected void setRadioStream(RadioData data) {
        // Only the first data set can add the button. Later calls just swap the data the button
        // plays.
        boolean first = radioData == null;
        radioData = data;
        // No button is added for an empty feed. Since first is false after that, a later non-empty
        // feed adds none either.
        if (!has_titlebar_radio || !first || data.size() == 0)
            return;
        titlebar.setAdditionalRightIconButton(this, R.drawable.icon_radio, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // radioData is read at tap time, so the button plays the first stream of the
                // latest data.
                startActivity(radioData.get(0).playIntent());
            }
        }, BaseConfig.RESOURCE_VERSION);
    }

    // Hooks of the app's screens

    protected void animateRefreshButton() {
    }

    protected boolean shouldRefreshOnResume() {
        return false;
    }

    protected boolean loadRequired() {
        return false;
    }

    protected boolean isAppLaunching() {
        return false;
    }

    protected boolean showTitlebarSponsorIcon() {
        // The sponsor icon shows unless disableTitleBarSponsor is set.
        return !disableTitleBarSponsor;
    }

    // Analytics keys handed on across configuration changes

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // onCreate gets this result back through getLastCustomNonConfigurationInstance, and takes
        // it only when it is a HashMap.
        return onCustomRetainNonConfigurationInstance();
    }

    /** What the screen hands on to its next instance across a configuration change. */
    public Object onCustomRetainNonConfigurationInstance() {
        // Null by default, so the next instance makes fresh analytics keys.
        return null;
    }

    /** Takes back what the previous instance handed on. */
    protected void retrieveConfigInfo(HashMap<String, Object> data) {
    }
}
