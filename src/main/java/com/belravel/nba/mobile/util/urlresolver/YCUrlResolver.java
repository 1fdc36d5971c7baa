/*
 * Turns link strings into Intents and, when asked to launch, starts them. A link YCUrl marks as
 * its own is looked up by name among FeatureResolvers, which the constructor seeds and other code
 * can extend or override; any other string becomes a plain ACTION_VIEW intent. The single instance
 * exists only after init, and get returns null until then.
 */
package com.belravel.nba.mobile.util.urlresolver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.FeatureResolver;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's link resolver: yc://feature/NAME links open through the feature resolver registered
 * for NAME (HOME, BOXSCORE, WEB and DOC_VIEWER are built in); web links open in the browser.
 */
public class YCUrlResolver extends URLResolver {

    private static final String TAG = "YCUrlResolver";

    /**
     * Each init builds a new instance, dropping resolvers added to the previous one.
     */
    private static YCUrlResolver instance;

    private final Map<String, FeatureResolver> featureResolvers = new LinkedHashMap<>();

    private YCUrlResolver(final Class<?> homeActivity, final Class<?> boxScoreActivity) {
        // The built-ins are added with the first-wins rule, so only addOrOverrideFeatureResolver
        // can replace them later.
        addFeatureResolver(new FeatureResolver("HOME") {
            @Override
            public Intent intentForUrl(YCUrl url, Context context) {
                // CLEAR_TOP with SINGLE_TOP returns to a home screen already in the task, closing
                // the screens above it, instead of stacking a new one.
                return new Intent(context, homeActivity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        });
        addFeatureResolver(new FeatureResolver("BOXSCORE") {
            @Override
            public Intent intentForUrl(YCUrl url, Context context) {
                return activityIntent(context, boxScoreActivity, url);
            }
        });
        addFeatureResolver(new FeatureResolver("WEB") {
            @Override
            public Intent intentForUrl(YCUrl url, Context context) {
                return activityIntent(context, WebActivity.class, url);
            }
        });
        addFeatureResolver(new FeatureResolver("DOC_VIEWER") {
            @Override
            public Intent intentForUrl(YCUrl url, Context context) {
                // The viewer gets the link's url query parameter, not the feature link itself.
                return new Intent(Intent.ACTION_VIEW, Uri.parse(url.getQueryParameter("url")));
            }
        });
    }

    public static void init(Class homeActivity, Class boxScoreActivity) {
        instance = new YCUrlResolver(homeActivity, boxScoreActivity);
    }

    public static YCUrlResolver get() {
        return instance;
    }

    /** Registers a resolver for its feature, unless one is registered for it already. */
    public void addFeatureResolver(FeatureResolver resolver) {
        // The first registration wins; a later resolver for the same feature is ignored without
        // notice.
        if (!featureResolvers.containsKey(resolver.getFeature()))
            featureResolvers.put(resolver.getFeature(), resolver);
    }

    /** Registers a resolver for its feature, replacing the one registered for it. */
    public void addOrOverrideFeatureResolver(FeatureResolver resolver) {
        featureResolvers.put(resolver.getFeature(), resolver);
    }

    @Override
    public Intent intentForUrl(String url, Context context, LaunchType launchType) {
        YCUrl ycUrl = new YCUrl(url);
        Intent intent;
        // Only links YCUrl marks as its own go through the map; every other string is parsed as it
        // stands.
        if (ycUrl.isYCLink()) {
            FeatureResolver resolver = featureResolvers.get(ycUrl.getName());
            // An unknown feature name, or a resolver that returns null, leaves the intent null.
            intent = resolver == null ? null : resolver.intentForUrl(ycUrl, context);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // A null intent is only logged. For any launch type other than LAUNCH, the built intent is
        // returned without starting it.
        if (intent == null) {
            DLog.v(TAG, "Nothing opens " + url);
        } else if (launchType == LaunchType.LAUNCH) {
            context.startActivity(intent);
        }
        return intent;
    }

    public void resolveUrl(YCUrl url, Context context) {
        // The YCUrl is turned back into a string, which intentForUrl parses again.
        intentForUrl(url.toStringUrl(), context, LaunchType.LAUNCH);
    }

    public void resolveUrl(String url, Context context) {
        intentForUrl(url, context, LaunchType.LAUNCH);
    }

    /**
     * The feature as a fragment to show inside the calling screen.
     *
     * @throws IllegalArgumentException when the feature has no fragment form
     */
    public Fragment resolveUrlFragment(YCUrl url, Context context) {
        FeatureResolver resolver = featureResolvers.get(url.getName());
        // An unknown feature name and a resolver that returns null both lead to the exception
        // below.
        Fragment fragment = resolver == null ? null : resolver.fragmentForUrl(url, context);
        if (fragment == null)
            throw new IllegalArgumentException("No fragment for " + url);
        return fragment;
    }
}
