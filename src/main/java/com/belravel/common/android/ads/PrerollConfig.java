package com.belravel.common.android.ads;

import java.io.Serializable;

/**
 * The preroll ads before the app's videos: the ad tag they are requested with.
 */
public class PrerollConfig implements Serializable {

    /**
     * Serializable so the config can be put into an Intent or Bundle extra.
     */
    public String adTagUrl;
}
