package com.belravel.common.integration.util;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.YCUrl;

/**
 * Opens one feature of the app's yc://feature/NAME links.
 */
public abstract class FeatureResolver {

    private final String feature;

    protected FeatureResolver(String feature) {
        this.feature = feature;
    }

    public String getFeature() {
        return feature;
    }

    /** The intent that opens the link, or null. */
    public abstract Intent intentForUrl(YCUrl url, Context context);

    /** The feature as a fragment, for a host screen; null when it only opens as a screen of its own. */
    public Fragment fragmentForUrl(YCUrl url, Context context) {
        // Subclasses override this only when their feature can be embedded in a host screen.
        return null;
    }

    /**
     * An intent for the activity carrying the link's id, url, title and analytics resources as
     * the YinzMenuActivity extras.
     */
    public static Intent activityIntent(Context context, Class<?> activity, YCUrl url) {
        // Links must use these query parameter names (id, url, title, majorResource,
        // minorResource) for the screen to get its extras.
        return new Intent(context, activity)
                .putExtra(YinzMenuActivity.EXTRA_ID, url.getQueryParameter("id"))
                .putExtra(YinzMenuActivity.EXTRA_URL, url.getQueryParameter("url"))
                .putExtra(YinzMenuActivity.EXTRA_TITLE, url.getQueryParameter("title"))
                .putExtra(YinzMenuActivity.EXTRA_ANALYTICS_MAJOR, url.getQueryParameter("majorResource"))
                .putExtra(YinzMenuActivity.EXTRA_ANALYTICS_MINOR, url.getQueryParameter("minorResource"));
    }
}
