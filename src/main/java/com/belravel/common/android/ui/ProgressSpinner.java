/*
 * An indeterminate progress bar whose start and stop only toggle its visibility, since the spin
 * runs whenever it is visible.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The app's loading spinner: shown and spinning while started.
 */
public class ProgressSpinner extends ProgressBar {

    public ProgressSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void startAnimation() {
        setVisibility(View.VISIBLE);
    }

    public void stopAnimation() {
        // GONE, not INVISIBLE, so the spinner takes no room while stopped.
        setVisibility(View.GONE);
    }
}
