/*
 * Declares the callbacks through which the app reports media playback, events and location to
 * third-party analytics, and restyles text. YinzActivity picks it up when the Application
 * implements it.
 */
package com.belravel.common.android.analytics;

import android.location.Location;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Hooks through which the app reports to third-party analytics.
 */
public interface ThirdPartyAnalyticsInterface {

    void startTrackingMediaItem(String mediaBroadcastID, double mediaDuration, String mediaTitle, String mediaType);

    void trackMediaEvent(String currentMediaItemBroadcastID, String eventType, double currentMediaStreamDuration);

    void trackEvent(String eventName);

    void trackEventWithExtras(String eventName, ArrayList<String> extraPairs);

    void setLocation(Location location);

    void overrideTextColor(TextView textView);
}
