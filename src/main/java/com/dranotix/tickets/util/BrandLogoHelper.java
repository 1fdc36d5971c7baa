/*
 * Gets the bundled brand logo, sets its bounds to a square of sizeDp converted to pixels, and
 * hands it to the listener before returning. For sizeDp 40 at density 2.0 the bounds are 80 × 80.
 */
package com.dranotix.tickets.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dranotix.tickets.R;

public final class BrandLogoHelper {

    private BrandLogoHelper() {
    }

    public interface LogoImageLoadedListener {
        void onLogoImageLoaded(Drawable drawable);
    }

    /** Hands the team's logo, sized to sizeDp square, to the listener. */
    public static void loadBrandLogoImage(Context context, int sizeDp, LogoImageLoadedListener listener) {
        Drawable logo = ContextCompat.getDrawable(context, R.drawable.tickets_brand_logo);
        int size = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
        logo.setBounds(0, 0, size, size);
        listener.onLogoImageLoaded(logo);
    }
}
