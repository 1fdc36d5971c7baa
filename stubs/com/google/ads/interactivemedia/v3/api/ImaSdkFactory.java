/*
 * Stand-in for the IMA SDK (Google Interactive Media Ads), which is not served here. An ad service is
 * not rebuilt: this factory makes the stand-in's settings, display containers, requests and loaders,
 * whose loader fetches the VAST document of an ad tag and plays its first ad by the clock.
 */
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

public class ImaSdkFactory {

    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }

    /**
     * The context and settings are ignored here, unlike the IMA SDK.
     */
    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
        return new AdsLoader(container);
    }
}
