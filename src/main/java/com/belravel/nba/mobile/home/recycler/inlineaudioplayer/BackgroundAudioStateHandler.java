package com.belravel.nba.mobile.home.recycler.inlineaudioplayer;

/**
 * Plays audio that goes on while the user looks around, and stops it when asked.
 */
public interface BackgroundAudioStateHandler {

    /**
     * Stops and frees the playing audio. Calling it when nothing plays must do nothing.
     */
    void stopAudioPlayBack();
}
