/*
 * Stand-in for Google Mobile Ads (play-services-ads), which is not served here: an ad service is
 * not rebuilt, so initialising it does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
