package com.belravel.common.android.ui;

import android.content.res.Resources;

public class UiUtils {

    /**
     * Density-independent pixels to pixels on this device's screen.
     */
    public static int dpToPixels(int dp) {
        // E.g. 10 dp at density 2.75 is 27.5, which rounds to 28 pixels.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
