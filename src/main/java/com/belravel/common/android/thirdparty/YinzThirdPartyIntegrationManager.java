package com.belravel.common.android.thirdparty;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the app's third-party integrations and hands them the links that reach the app.
 */
public class YinzThirdPartyIntegrationManager {

    /**
     * Copy-on-write, so a register during a dispatch loop does not break the loop; the loop goes
     * on over the list as it was when it began.
     */
    private static final List<YinzThirdPartyIntegration> integrations = new CopyOnWriteArrayList<>();

    /** Starts with no integration registered. */
    public static void init() {
        // Drops every earlier registration, so integrations registered before init are lost.
        integrations.clear();
    }

    public static void register(YinzThirdPartyIntegration integration) {
        // Duplicates are kept, so an integration registered twice is called twice.
        integrations.add(integration);
    }

    /**
     * @return the intent of the first integration that opens the incoming link, or null
     */
    public static Intent handleThirdPartyIntent(Activity activity, Intent intent) {
        // Registration order decides which integration wins a link.
        for (YinzThirdPartyIntegration integration : integrations) {
            Intent handled = integration.handleIntent(activity, intent);
            if (handled != null)
                return handled;
        }
        return null;
    }

    /** Hands a profile segment (an empty one when it could not be had) to each integration. */
    public static void notifyProfileListeners(boolean signedIn, boolean changed, String segment, Map<String, String> profile) {
        for (YinzThirdPartyIntegration integration : integrations)
            integration.onProfileUpdated(signedIn, changed, segment, profile);
    }
}
