package com.belravel.nba.mobile.video.ima;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.ads.PrerollConfig;
import com.belravel.common.android.ads.PrerollConfigListener;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * Keeps the preroll config for the IMA player of the screen's videos.
 */
public class ImaPrerollConfigListener implements PrerollConfigListener {

    /**
     * Null until onPrerollConfig is called; getVideoIntent reads adTagUrl from it, so a config
     * must arrive first.
     */
    private PrerollConfig config;

    @Override
    public void onPrerollConfig(PrerollConfig config) {
        this.config = config;
    }

    public PrerollConfig getConfig() {
        return config;
    }

    /** Opens the video in the auto-player, after the preroll of the config's ad tag. */
    public Intent getVideoIntent(Context context, String videoUrl, String title) {
        // ImaVideoAutoPlayerActivity reads these three extras: the video URL, its title and the ad
        // tag.
        return new Intent(context, ImaVideoAutoPlayerActivity.class)
                .putExtra(YinzMenuActivity.EXTRA_URL, videoUrl)
                .putExtra(YinzMenuActivity.EXTRA_TITLE, title)
                .putExtra(ImaController.KEY_AD_TAG_URL, config.adTagUrl);
    }
}
