package com.belravel.common.android.util.config;

/**
 * Settings shared by the app's screens; the app's Config fills them when it loads.
 */
public class BaseConfig {

    /** Whether feed requests carry the user's location. */
    public static boolean SERVER_GEO_REPORTING_ENABLED = false;
    /** Whether the venue has mobile data, so that a cached venue state may be trusted. */
    public static boolean VENUE_HAS_4G = false;
    /** The version of the titlebar icon set. */
    public static int RESOURCE_VERSION = 1;
    /** The key of the current feeds in the league URL map. */
    public static String CURRENT_URL_ID = "";
    /** The user's best known location; null while unknown. */
    public static Double BEST_LAT;
    /**
     * Null while unknown, like BEST_LAT; the boxed type is what allows null.
     */
    public static Double BEST_LONG;

    /**
     * Protected so a subclass or this package can set it; getPrimaryColor reads it on every call.
     */
    protected static String PRIMARY_COLOR = "#000000";

    /** The team's primary colour as #rrggbb. */
    public static String getPrimaryColor() {
        return PRIMARY_COLOR;
    }
}
