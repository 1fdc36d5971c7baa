/*
 * Stand-in for the IMA SDK's ads loader. It fetches the VAST document at the request's ad tag URL on a
 * background thread and answers on the main thread through the listeners added here: with an ads
 * manager for the document's first ad, or with an error when the display container has no video ad
 * player, the ad tag can't be fetched or the document holds no playable ad.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsLoader {

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final AdDisplayContainer container;
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    AdsLoader(AdDisplayContainer container) {
        this.container = container;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public void requestAds(final AdsRequest request) {
        new Thread(() -> {
            try {
                if (container.player == null)
                    throw new AdError("The ad display container has no video ad player");
                AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(container, Ad.fromVast(fetch(request.adTagUrl))));
                main.post(() -> {
                    for (AdsLoadedListener listener : loadedListeners)
                        listener.onAdsManagerLoaded(event);
                });
            } catch (AdError error) {
                main.post(() -> AdErrorEvent.send(errorListeners, error));
            }
        }).start();
    }

    /** The content has ended; the stand-in has no post-rolls to play. */
    public void contentComplete() {
    }

    private static String fetch(String adTagUrl) throws AdError {
        try {
            // No timeouts are set, so a silent ad server leaves the request pending; IMA gives up
            // after its load timeout.
            HttpURLConnection connection = (HttpURLConnection) new URL(adTagUrl).openConnection();
            try {
                if (connection.getResponseCode() / 100 != 2)
                    throw new AdError("The ad tag answered HTTP " + connection.getResponseCode());
                try (InputStream in = connection.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new AdError("The ad tag could not be fetched: " + e);
        }
    }
}
