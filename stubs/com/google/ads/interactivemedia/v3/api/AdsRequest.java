/*
 * Stand-in for the IMA SDK's ads request: the VAST ad tag URL to fetch.
 */
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public class AdsRequest {

    String adTagUrl;

    AdsRequest() {
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    /** The stand-in plays prerolls only, before the content, so it reads no content progress. */
    public void setContentProgressProvider(ContentProgressProvider provider) {
    }
}
