/*
 * Stand-in for the IMA SDK's video ad player: the app's player, which the ads manager has play and stop
 * an ad's media file.
 */
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {

    void playAd(String mediaUrl);

    void stopAd();
}
