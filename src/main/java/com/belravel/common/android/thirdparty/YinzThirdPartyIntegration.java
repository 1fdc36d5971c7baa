package com.belravel.common.android.thirdparty;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * A third-party integration of the app; it may open the links of its own that reach the app.
 */
public class YinzThirdPartyIntegration {

    /**
     * @return the intent that opens the incoming link, or null when it isn't this integration's
     */
    public Intent handleIntent(Activity activity, Intent intent) {
        // The base integration opens no links. A null here lets the manager try the next
        // integration.
        return null;
    }

    /** Hears the user's profile segments, as YinzThirdPartyIntegrationManager.notifyProfileListeners hands them on. */
    public void onProfileUpdated(boolean signedIn, boolean changed, String segment, Map<String, String> profile) {
    }
}
