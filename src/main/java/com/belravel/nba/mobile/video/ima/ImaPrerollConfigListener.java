package com.belravel.nba.mobile.video.ima;

import com.belravel.common.android.ads.PrerollConfig;
import com.belravel.common.android.ads.PrerollConfigListener;

/**
 * Keeps the preroll config for the IMA player of the screen's videos.
 */
public class ImaPrerollConfigListener implements PrerollConfigListener {

    private PrerollConfig config;

    @Override
    public void onPrerollConfig(PrerollConfig config) {
        this.config = config;
    }

    public PrerollConfig getConfig() {
        return config;
    }
}
