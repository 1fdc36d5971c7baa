/*
 * A VideoView that implements VideoPlayerInterface. VideoView itself supplies every method except
 * setVideoPath(path, headers).
 */
package com.belravel.nba.mobile.video.ima;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.Map;

/**
 * The video view that IMA videos and their ads play in.
 */
public class ImaVideoView extends VideoView implements VideoPlayerInterface {
    public ImaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVideoPath(String path, Map<String, String> headers) {
        // With null headers, this uses the one-argument setVideoURI.
        if (headers == null)
            setVideoURI(Uri.parse(path));
        else
            setVideoURI(Uri.parse(path), headers);
    }
}
