/*
 * Opens the page URL stored under configKey in the Ticketmaster config with a view intent; the
 * link's own parameters are not read.
 */
package com.belravel.integrations.ticketmaster.resolver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.FeatureResolver;
import com.belravel.integrations.ticketmaster.TMConfigManager;

/**
 * Opens a Ticketmaster page named in the Ticketmaster config.
 */
class TMConfigUrlResolver extends FeatureResolver {

    private final String configKey;

    TMConfigUrlResolver(String feature, String configKey) {
        super(feature);
        this.configKey = configKey;
    }

    @Override
    public Intent intentForUrl(YCUrl url, Context context) {
        String page = TMConfigManager.get(configKey);
        // Null before the config loads or when the key is absent.
        return page == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(page));
    }
}
