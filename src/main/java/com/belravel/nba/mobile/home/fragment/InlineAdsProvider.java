package com.belravel.nba.mobile.home.fragment;

/**
 * Hands its inline ads to the lists registered with it, now if it has them, else once they load.
 */
public interface InlineAdsProvider {

    void registerInlineAdsConsumer(InlineAdConsumer consumer);

    /**
     * A consumer that isn't unregistered keeps getting ads loaded later.
     */
    void unregisterInlineAdsConsumer(InlineAdConsumer consumer);
}
