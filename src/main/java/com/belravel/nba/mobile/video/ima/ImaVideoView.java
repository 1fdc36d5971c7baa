package com.belravel.nba.mobile.video.ima;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the place of an IMA video in a layout.
 */
public class ImaVideoView extends FrameLayout {
    public ImaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
