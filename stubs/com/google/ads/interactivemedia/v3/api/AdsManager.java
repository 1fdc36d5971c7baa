/*
 * Stand-in for the IMA SDK's ads manager of one loaded ad. init() announces it LOADED; start() asks for
 * the content to pause, has the display container's video ad player play the ad's media file with a
 * label in the ad UI, reports STARTED and each quartile as the ad's VAST duration passes on the main
 * thread's clock, then stops the ad and asks for the content to resume.
 */
package com.google.ads.interactivemedia.v3.api;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsManager {

    private final AdDisplayContainer container;
    private final Ad ad;
    private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private TextView label;

    AdsManager(AdDisplayContainer container, Ad ad) {
        this.container = container;
        this.ad = ad;
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void init() {
        send(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        if (container.adContainer == null) {
            AdErrorEvent.send(errorListeners, new AdError("The ad display container has no view for the ad UI"));
            return;
        }
        send(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        label = new TextView(container.adContainer.getContext());
        label.setTextColor(Color.WHITE);
        label.setText(ad.getTitle() == null ? "Ad" : "Ad: " + ad.getTitle());
        container.adContainer.addView(label);
        container.player.playAd(ad.mediaUrl);
        send(AdEvent.AdEventType.STARTED);
        // Unlike the IMA SDK, which tracks quartiles from the player's ad progress, these fire on
        // the clock even if playback stalls.
        at(1, AdEvent.AdEventType.FIRST_QUARTILE);
        at(2, AdEvent.AdEventType.MIDPOINT);
        at(3, AdEvent.AdEventType.THIRD_QUARTILE);
        main.postDelayed(() -> {
            send(AdEvent.AdEventType.COMPLETED);
            stopAd();
            send(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
            send(AdEvent.AdEventType.ALL_ADS_COMPLETED);
        }, ad.durationMillis);
    }

    /** The stand-in's ad clock doesn't pause, so a resumed ad plays on by itself. */
    public void resume() {
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        stopAd();
    }

    private void at(int quarter, AdEvent.AdEventType type) {
        main.postDelayed(() -> send(type), ad.durationMillis * quarter / 4);
    }

    private void stopAd() {
        if (label == null)
            return;
        container.adContainer.removeView(label);
        label = null;
        container.player.stopAd();
    }

    private void send(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type, ad);
        for (AdEvent.AdEventListener listener : eventListeners)
            listener.onAdEvent(event);
    }
}
