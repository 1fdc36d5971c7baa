package com.belravel.vrplayer.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.FeatureResolver;

/**
 * The VR player's settings and the link resolver that opens it. The VR renderer is not part of
 * this build: a VR video opens in the device's video player.
 */
public class Config {

    /**
     * These settings are static, so they are shared app-wide, and the last call to each setter
     * wins.
     */
    private static String activityTitle;
    private static int primaryColor;
    private static int secondaryColor;
    private static int disclaimerString;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public static void setPrimaryColor(int colorResource) {
        primaryColor = colorResource;
    }

    public static void setSecondaryColor(int colorResource) {
        secondaryColor = colorResource;
    }

    public static void setDisclaimerString(int stringResource) {
        disclaimerString = stringResource;
    }

    /** yc://feature/ROUTER_NAME?url=...: plays the VR video. */
    public static FeatureResolver getURLResolver(String routerName) {
        return new FeatureResolver(routerName) {
            @Override
            public Intent intentForUrl(YCUrl url, Context context) {
                return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url.getQueryParameter("url")), "video/*");
            }
        };
    }
}
