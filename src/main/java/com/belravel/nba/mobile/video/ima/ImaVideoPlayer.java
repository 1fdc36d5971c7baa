package com.belravel.nba.mobile.video.ima;

import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.Map;

/**
 * Plays a content video and the ads IMA puts before it in one player: IMA plays its ads through this
 * player and shows their UI in the ad UI container; the content pauses for an ad and resumes where it
 * was once the ad is over, playing at once when autoplay is set.
 */
public class ImaVideoPlayer implements VideoAdPlayer, ContentProgressProvider {

    public interface OnContentCompleteListener {
        void onContentComplete();
    }

    public interface OnAdCompleteListener {
        void onAdComplete();
    }

    private final VideoPlayerInterface player;
    private final ViewGroup adUiContainer;
    private final boolean autoplay;
    private OnContentCompleteListener onContentCompleteListener;
    private OnAdCompleteListener onAdCompleteListener;

    private String contentPath;
    private Map<String, String> contentHeaders;
    private int contentPosition;
    private boolean adPlaying;
    private int savedPosition = -1;

    public ImaVideoPlayer(VideoPlayerInterface player, ViewGroup adUiContainer, boolean autoplay) {
        this.player = player;
        this.adUiContainer = adUiContainer;
        this.autoplay = autoplay;
    }

    public void init() {
        // One player serves both ads and content, so its completion fires at the end of an ad too;
        // adPlaying keeps those ads from counting as the content's end. Listeners are read when
        // playback completes, so they may be set after init().
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (!adPlaying && onContentCompleteListener != null)
                    onContentCompleteListener.onContentComplete();
            }
        });
    }

    public void setOnContentCompleteListener(OnContentCompleteListener listener) {
        onContentCompleteListener = listener;
    }

    public void setOnAdCompleteListener(OnAdCompleteListener listener) {
        onAdCompleteListener = listener;
    }

    /**
     * IMA plays its ads through this object itself.
     */
    public VideoAdPlayer getVideoAdPlayer() {
        return this;
    }

    public ViewGroup getAdUiContainer() {
        return adUiContainer;
    }

    public ContentProgressProvider getContentProgressProvider() {
        return this;
    }

    @Override
    public void playAd(String mediaUrl) {
        // Stays true until resumeContentAfterAdPlayback clears it; stopAd leaves it set.
        adPlaying = true;
        player.setVideoPath(mediaUrl, null);
        player.start();
    }

    @Override
    public void stopAd() {
        player.stopPlayback();
        if (onAdCompleteListener != null)
            onAdCompleteListener.onAdComplete();
    }

    public void pauseContentForAdPlayback() {
        // The position is read before an ad replaces the content in the same player; resume seeks
        // back to it.
        contentPosition = player.getCurrentPosition();
        adPlaying = true;
        player.pause();
    }

    public void resumeContentAfterAdPlayback() {
        adPlaying = false;
        // With no content set, only the flag is cleared and nothing is loaded.
        if (contentPath == null)
            return;
        // The ad replaced the content, so the content is loaded again and moved to where it was.
        // Example: paused at 12000 ms, it plays on from 12000 ms.
        player.setVideoPath(contentPath, contentHeaders);
        player.seekTo(contentPosition);
        if (autoplay)
            player.start();
    }

    public void setContentVideoPath(String path) {
        setContentVideoPath(path, null);
    }

    /** The content to play once the ads before it are over. */
    public void setContentVideoPath(String path, Map<String, String> headers) {
        contentPath = path;
        contentHeaders = headers;
        // New content starts from 0, not from where the last one was left.
        contentPosition = 0;
    }

    /** Pauses the video, content or ad, keeping its position for restorePosition(). */
    public void savePosition() {
        savedPosition = player.getCurrentPosition();
        player.pause();
    }

    /** Plays on from the position savePosition() kept, when it kept one. */
    public void restorePosition() {
        if (savedPosition >= 0)
            restorePosition(savedPosition);
    }

    public void restorePosition(int position) {
        // -1 means nothing is kept, so a second restorePosition() does nothing.
        savedPosition = -1;
        player.seekTo(position);
        // Starts playback whatever autoplay is set to.
        player.start();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void tearDown() {
        player.stopPlayback();
    }
}
