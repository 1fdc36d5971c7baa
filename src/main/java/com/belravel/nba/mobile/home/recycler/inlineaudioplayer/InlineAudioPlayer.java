/*
 * Holds one MediaPlayer in a single shared instance. play releases any current player before
 * building one for the new URL, and stopAudioPlayBack releases the player and clears the field.
 */
package com.belravel.nba.mobile.home.recycler.inlineaudioplayer;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays the audio of the home cards, one stream at a time.
 */
public class InlineAudioPlayer implements BackgroundAudioStateHandler {

    public static final InlineAudioPlayer INSTANCE = new InlineAudioPlayer();

    private MediaPlayer player;

    private InlineAudioPlayer() {
    }

    public void play(String url) throws IOException {
        stopAudioPlayBack();
        player = new MediaPlayer();
        player.setDataSource(url);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
            }
        });
        // Preparation runs in the background and the prepared listener starts playback, so play
        // returns before any sound plays.
        player.prepareAsync();
    }

    @Override
    public void stopAudioPlayBack() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
