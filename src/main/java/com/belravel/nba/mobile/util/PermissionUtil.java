package com.belravel.nba.mobile.util;

import android.Manifest;
import android.content.pm.PackageManager;

import com.belravel.android.integrations.rover.RoverIntegration;

/**
 * Hands permission results on to the integrations that depend on them.
 */
public class PermissionUtil {

    /** Tells Rover when the user lets the app see their location. */
    public static void propagateLocationPermsToRover(String[] permissions, int[] grantResults) {
        // Stops at the shorter array. Both arrays are empty when the request was interrupted.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // Only a grant of fine location is passed on; a denial tells Rover nothing.
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                RoverIntegration.INSTANCE.setLocationPermissionGranted();
        }
    }
}
