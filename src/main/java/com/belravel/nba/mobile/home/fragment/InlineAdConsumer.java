package com.belravel.nba.mobile.home.fragment;

import com.belravel.common.android.ads.AdsData;

/**
 * A list that mixes inline ads into its cards.
 */
public interface InlineAdConsumer {

    /**
     * May be called more than once: on registering, and again each time newer ads load.
     */
    void setAdData(AdsData.InlineAds inlineAds);
}
