/*
 * Answers links for the VERTICAL_VIDEO feature by passing the link to activityIntent for the
 * activity class given at construction, so each app can plug in its own player subclass.
 */
package verticalVideo;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.FeatureResolver;

/**
 * yc://feature/VERTICAL_VIDEO?url=...: plays the vertical video in the given activity.
 */
public class VerticalVideoResolver extends FeatureResolver {

    private final Class<?> activity;

    public VerticalVideoResolver(Class<?> activity) {
        super("VERTICAL_VIDEO");
        this.activity = activity;
    }

    @Override
    public Intent intentForUrl(YCUrl url, Context context) {
        return activityIntent(context, activity, url);
    }
}
