package com.belravel.common.android.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.util.config.BaseConfig;

/**
 * The user's last known location (BaseConfig.BEST_LAT/BEST_LONG) and when it was taken.
 */
public class LocationCache {

    private static final String PREFERENCES = "LocationCache";
    private static final String KEY_TIME = "location time";

    /** Whether the location is older than maxAgeMillis, or unknown. */
    public static boolean isExpired(Context context, long maxAgeMillis) {
        // 0 means no location time was ever stored.
        long time = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getLong(KEY_TIME, 0);
        // For example, a location taken 6 minutes ago with a 5-minute maximum: 360000 > 300000, so
        // it is expired.
        return time == 0 || System.currentTimeMillis() - time > maxAgeMillis;
    }

    /**
     * Takes the device's last known location when the user lets the app see it.
     *
     * @return whether a location was found
     */
    public static boolean refresh(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Only enabled providers are asked; the newest fix among them wins, whatever its accuracy.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime()))
                best = location;
        }
        if (best == null)
            return false;
        BaseConfig.BEST_LAT = best.getLatitude();
        BaseConfig.BEST_LONG = best.getLongitude();
        // Stores the time of this refresh, not the fix's own time, so an old fix counts as fresh
        // from now on.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putLong(KEY_TIME, System.currentTimeMillis()).apply();
        return true;
    }
}
