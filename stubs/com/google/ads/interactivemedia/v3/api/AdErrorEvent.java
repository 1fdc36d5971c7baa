/*
 * Stand-in for the IMA SDK's ad error event: carries the error.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public class AdErrorEvent {

    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }

    private final AdError error;

    private AdErrorEvent(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }

    static void send(List<AdErrorListener> listeners, AdError error) {
        AdErrorEvent event = new AdErrorEvent(error);
        for (AdErrorListener listener : listeners)
            listener.onAdError(event);
    }
}
