package com.belravel.nba.mobile.video.ima;

import android.media.MediaPlayer;

import java.util.Map;

/**
 * The player that ImaVideoPlayer plays both the content and its ads in.
 */
public interface VideoPlayerInterface {

    /** Loads the video, with these request headers when not null. */
    void setVideoPath(String path, Map<String, String> headers);

    /**
     * VideoView matches these signatures, so ImaVideoView needs no more code.
     */
    void start();

    void pause();

    void stopPlayback();

    /**
     * Position in milliseconds, the same unit getCurrentPosition returns.
     */
    void seekTo(int msec);

    int getCurrentPosition();

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);
}
