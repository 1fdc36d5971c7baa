/*
 * Inflates the titlebar icon layout into itself and keeps its inner ImageView. The whole frame is
 * clickable, so a click listener set on it fires, while icon swaps and animations go to the inner
 * view.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belravel.nfl.vikings.R;

/**
 * A titlebar button showing an icon.
 */
public class IconButton extends FrameLayout {

    private final ImageView icon;

    public IconButton(Context context, int iconResource) {
        super(context);
        View.inflate(context, R.layout.view_button_titlebar_icon, this);
        icon = findViewById(R.id.view_button_titlebar_icon);
        icon.setImageResource(iconResource);
        setClickable(true);
    }

    public void setImageResource(int iconResource) {
        icon.setImageResource(iconResource);
    }

    public void animateIcon(Animation animation) {
        // Only the inner icon animates, and the frame keeps its place in the titlebar.
        icon.startAnimation(animation);
    }
}
