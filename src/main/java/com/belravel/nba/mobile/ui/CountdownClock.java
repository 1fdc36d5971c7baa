/*
 * Shows the time left until a target Date as text. It refreshes by reposting one Runnable on
 * itself each second until nothing is left. startCountdown sets the target before the first tick
 * reads it, and it cancels any pending tick first, so only one chain of ticks runs.
 */
package com.belravel.nba.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Date;
import java.util.Locale;

/**
 * Counts down to a moment: days, hours, minutes and seconds left, updated every second.
 */
public class CountdownClock extends AppCompatTextView {

    private Date target;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A past target clamps to 0. For example, 90061 seconds left prints 1d 01:01:01.
            long left = Math.max(0, target.getTime() - System.currentTimeMillis()) / 1000;
            setText(String.format(Locale.US, "%dd %02d:%02d:%02d", left / 86400, left / 3600 % 24, left / 60 % 60, left % 60));
            if (left > 0)
                postDelayed(this, 1000);
        }
    };

    public CountdownClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown(Date date) {
        removeCallbacks(tick);
        target = date;
        tick.run();
    }
}
