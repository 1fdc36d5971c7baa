package com.belravel.common.integration.util;

import android.content.Context;
import android.content.Intent;

/**
 * Turns the app's links into the intents that open them.
 */
public abstract class URLResolver {

    /** Whether intentForUrl also starts the intent it returns. */
    public enum LaunchType { LAUNCH, DO_NOT_LAUNCH }

    /**
     * @return the intent that opens the url, or null when nothing can open it
     */
    public abstract Intent intentForUrl(String url, Context context, LaunchType launchType);
}
