package com.belravel.common.android.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nfl.vikings.R;

/**
 * A screen that knows whether the user is at the team's venue (within venue_radius_meters of it)
 * and in its market (within market_radius_meters), from the user's last known location.
 */
public abstract class GeoFencedVenueActivity extends YinzMenuActivity {

    /** Told when a venue check has a result. */
    public interface LocationUpdateListener {
        void onLocationUpdated(boolean inVenue, boolean wasLocationStale);
    }

    /** Is handed the screen's permission results. */
    public interface OnRequestPermissionResult {
        void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    }

    private static final int REQUEST_FINE_LOCATION = 2;
    /**
     * 5 minutes: 5 × 60 × 1000 = 300000 ms.
     */
    protected static final long CACHE_EXPIRATION_MILLIS = 5 * 60 * 1000;
    /**
     * 24 hours: 24 × 60 × 60 × 1000 = 86400000 ms, an int product that fits below 2^31.
     */
    protected static final long MARKET_CACHE_EXPIRATION_MILLIS = 24 * 60 * 60 * 1000;

    private static final String PREFERENCES_ASK_LOCATION = "Ask Location Permission";

    /**
     * Static, so the last result is shared by every screen of this kind and outlives each of them.
     */
    private static boolean inVenue;
    private static boolean inMarket;

    public static boolean userIsInVenue() {
        return inVenue;
    }

    /** Whether the user turned down the app's request to see their location. */
    public boolean userCanceledLbsDialog() {
        // The same name serves as both the preference file and the key; false while nothing is
        // stored.
        return getSharedPreferences(PREFERENCES_ASK_LOCATION, Context.MODE_PRIVATE).getBoolean(PREFERENCES_ASK_LOCATION, false);
    }

    /**
     * Asks for the location when the app may not see it and asking is allowed; otherwise takes it
     * anew when stale (older than the cache time) or forced.
     *
     * @return whether the location was stale
     */
    private boolean updateLocation(boolean promptLocationServices, boolean force, long cacheExpirationMillis) {
        // Without permission the cached location is not refreshed, and the result counts as stale.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (promptLocationServices && !userCanceledLbsDialog())
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
            return true;
        }
        // Forced or expired; a location whose time was never stored counts as expired.
        boolean stale = force || LocationCache.isExpired(this, cacheExpirationMillis);
        // When no location is found, BEST_LAT and BEST_LONG keep their earlier values.
        if (stale)
            LocationCache.refresh(this);
        return stale;
    }

    private boolean within(int radiusResource) {
        // With no known location the user counts as outside.
        if (BaseConfig.BEST_LAT == null || BaseConfig.BEST_LONG == null)
            return false;
        float[] distance = new float[1];
        // Both the venue and the market checks measure from the venue's coordinates, string
        // resources parsed as doubles; the distance comes back in metres in distance[0].
        Location.distanceBetween(BaseConfig.BEST_LAT, BaseConfig.BEST_LONG, Double.parseDouble(getString(R.string.venue_latitude)),
                Double.parseDouble(getString(R.string.venue_longitude)), distance);
        // Inclusive: a distance of exactly the radius counts as within.
        return distance[0] <= getResources().getInteger(radiusResource);
    }

    /**
     * Checks whether the user is at the venue and tells the listener.
     *
     * @param displaySplash whether the splash shows while checking
     * @param force         whether the location is taken anew even when the cached one is recent
     */
    protected void venueCheck(boolean promptLocationServices, boolean displaySplash, LocationUpdateListener listener, boolean force) {
        if (displaySplash)
            showSplash();
        // When permission is only being asked for, the check runs on whatever location is already
        // known.
        boolean stale = updateLocation(promptLocationServices, force, CACHE_EXPIRATION_MILLIS);
        inVenue = within(R.integer.venue_radius_meters);
        listener.onLocationUpdated(inVenue, stale);
    }

    protected void venueCheck(boolean promptLocationServices, LocationUpdateListener listener, boolean force) {
        venueCheck(promptLocationServices, false, listener, force);
    }

    /** Checks whether the user is in the team's market, taking the location anew when older than the cache time. */
    protected void initiateMarketCheck(Context context, boolean promptLocationServices, long cacheExpirationMillis) {
        // Whether the location was stale is not reported here.
        updateLocation(promptLocationServices, false, cacheExpirationMillis);
        inMarket = within(R.integer.market_radius_meters);
    }

    /** Shows the radio only to users in the team's market. */
    protected void setRadioStreamCustom(RadioData data) {
        // Outside the market, or before any market check, the stream is not set.
        if (inMarket)
            setRadioStream(data);
    }
}
