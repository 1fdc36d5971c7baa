package com.belravel.common.android.thirdparty;

import android.app.Activity;
import android.content.Intent;

/**
 * A third-party integration of the app; it may open the links of its own that reach the app.
 */
public class YinzThirdPartyIntegration {

    /**
     * @return the intent that opens the incoming link, or null when it isn't this integration's
     */
    public Intent handleIntent(Activity activity, Intent intent) {
        return null;
    }
}
