/*
 * Keeps the app's settings in static fields that other code reads directly. loadStaticConfig
 * builds the data caches; loadContextConfig fills the id, switches, colour and display size from
 * resources and starts push handling; initLeagueUrlMap stores the feed URLs. Until each has run,
 * its fields keep their defaults: null caches and an empty APP_ID. Every league check tests
 * APP_ID's prefix.
 */
package com.belravel.nba.mobile.util.config;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.util.cache.DataCache;
import com.belravel.nfl.vikings.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings: its league (from app_id's prefix), feature switches from the config
 * resources, feed URLs, display size, the data caches and the user's push settings.
 */
public class Config extends BaseConfig {

    /**
     * Empty until loadContextConfig runs, so every league check returns false before then.
     */
    public static String APP_ID = "";
    public static int DISPLAY_WIDTH;
    public static int DISPLAY_HEIGHT;

    public static boolean cardsHomeActivity;
    public static boolean USE_REDESIGN_FEATURE_PAGES;
    public static boolean USE_HERO_PLAYER;
    public static boolean VERSION_CHECK_ENABLED;
    public static boolean NOTIFICATIONS_ENABLED;
    public static boolean RATE_APP_PROMPT_ENABLED;
    public static boolean SHOW_APP_RATE_DIALOG;
    public static boolean USE_TITLE_BAR_LOGO;
    public static boolean GAMEDAY_ONLY;
    public static boolean HIDE_RADIO_BUTTON_FOR_OUT_OF_MARKET;

    public static GameStatsCache gameStatsCache;
    /**
     * Typed by Object, so listeners of any type can be added to these caches.
     */
    public static DataCache<Object> draftDataCache;
    public static DataCache<Object> playoffsDataCache;
    public static DataCache<Object> teamDataCache;

    /**
     * Read only by getBaseUrl, and only when no mode is current.
     */
    private static final Map<String, String> leagueUrls = new HashMap<>();

    /** Sets up what needs no context: the data caches. */
    public static void loadStaticConfig() {
        gameStatsCache = new GameStatsCache();
        draftDataCache = new DataCache<>();
        playoffsDataCache = new DataCache<>();
        teamDataCache = new DataCache<>();
    }

    /** Reads the app's id, switches, colour and display size from its resources. */
    public static void loadContextConfig(Context context) {
        Resources resources = context.getResources();
        APP_ID = resources.getString(R.string.app_id);
        cardsHomeActivity = resources.getBoolean(R.bool.config_cards_home_activity);
        VERSION_CHECK_ENABLED = resources.getBoolean(R.bool.config_version_check_enabled);
        NOTIFICATIONS_ENABLED = resources.getBoolean(R.bool.config_notifications_enabled);
        RATE_APP_PROMPT_ENABLED = resources.getBoolean(R.bool.config_rate_app_prompt_enabled);
        SHOW_APP_RATE_DIALOG = resources.getBoolean(R.bool.config_show_app_rate_dialog);
        USE_TITLE_BAR_LOGO = resources.getBoolean(R.bool.config_use_title_bar_logo);
        GAMEDAY_ONLY = resources.getBoolean(R.bool.config_gameday_only);
        HIDE_RADIO_BUTTON_FOR_OUT_OF_MARKET = resources.getBoolean(R.bool.config_hide_radio_button_for_out_of_market);
        // SERVER_GEO_REPORTING_ENABLED, VENUE_HAS_4G and PRIMARY_COLOR are inherited from
        // BaseConfig, not declared in this class.
        SERVER_GEO_REPORTING_ENABLED = resources.getBoolean(R.bool.config_server_geo_reporting_enabled);
        VENUE_HAS_4G = resources.getBoolean(R.bool.config_venue_has_4g);
        // The mask drops the alpha byte so six hex digits remain: an opaque 0xFF1A2B3C becomes
        // #1A2B3C.
        PRIMARY_COLOR = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, R.color.team_primary));
        DISPLAY_WIDTH = resources.getDisplayMetrics().widthPixels;
        DISPLAY_HEIGHT = resources.getDisplayMetrics().heightPixels;
        BetterC2DMManager.init(context);
    }

    /** The feed URLs by league and mode key (e.g. NFL, NFL_ADS). */
    public static void initLeagueUrlMap(HashMap<String, String> urls) {
        // Clearing first makes each call a full replacement, so keys missing from the new map no
        // longer resolve.
        leagueUrls.clear();
        leagueUrls.putAll(urls);
    }

    /** The current mode's feed URL, else the league's. */
    public static String getBaseUrl() {
        Mode mode = ModeManager.getCurrentMode();
        // A current mode alone decides the URL. Without one, the map is read under BaseConfig's
        // CURRENT_URL_ID, and a missing key gives null.
        return mode != null ? mode.getBaseUrl() : leagueUrls.get(CURRENT_URL_ID);
    }

    /** The current mode's cards feed URL. */
    public static String getCardsUrl() {
        // Needs a current mode, since unlike getBaseUrl this has no fallback to the league map.
        return ModeManager.getCurrentMode().getCardsUrl();
    }

    /** Takes the device's last known location as the user's best known location. */
    public static void initializeLocationState(Context context) {
        if (LocationCache.refresh(context))
            GeofenceManager.checkLocation();
    }

    public static boolean isVersionCheckEnabled() {
        return VERSION_CHECK_ENABLED;
    }

    public static boolean isCardsStyleApp() {
        return cardsHomeActivity;
    }

    private static boolean isLeague(String prefix) {
        // The underscore keeps one prefix from matching a longer one: NBADL_X fails the NBA check
        // because it does not start with NBA_, and WNBA_X fails it too.
        return APP_ID.startsWith(prefix + "_");
    }

    public static boolean isNFLApp() {
        return isLeague("NFL");
    }

    public static boolean isNBAApp() {
        return isLeague("NBA");
    }

    public static boolean isNBADLeagueApp() {
        return isLeague("NBADL");
    }

    public static boolean isWNBAApp() {
        return isLeague("WNBA");
    }

    public static boolean isNBAFeature() {
        // True for both the NBA_ and NBADL_ prefixes, which isNBAApp alone cannot both match.
        return isNBAApp() || isNBADLeagueApp();
    }

    public static boolean isNHLApp() {
        return isLeague("NHL");
    }

    public static boolean isAHLApp() {
        return isLeague("AHL");
    }

    public static boolean isAFLApp() {
        return isLeague("AFL");
    }

    public static boolean isNBLApp() {
        return isLeague("NBL");
    }

    public static boolean isNCAAApp() {
        return isLeague("NCAA");
    }
}
