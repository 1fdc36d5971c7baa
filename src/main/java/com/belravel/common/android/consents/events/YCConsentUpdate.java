package com.belravel.common.android.consents.events;

import android.content.Context;

/**
 * Posted on the RxBus when the user answers the consent banner.
 */
public class YCConsentUpdate {

    /**
     * Subscribers get this context as given, not the application context.
     */
    public final Context context;

    public YCConsentUpdate(Context context) {
        this.context = context;
    }
}
