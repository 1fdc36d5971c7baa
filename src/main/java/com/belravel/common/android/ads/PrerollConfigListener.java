package com.belravel.common.android.ads;

/**
 * Takes the preroll config of the ads feed a screen loads.
 */
public interface PrerollConfigListener {

    /**
     * Receives the preroll config of the ads feed the screen has loaded.
     */
    void onPrerollConfig(PrerollConfig config);
}
