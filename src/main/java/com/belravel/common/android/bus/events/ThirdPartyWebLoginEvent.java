package com.belravel.common.android.bus.events;

import com.belravel.common.android.model.WebSSOAuthObject;

/**
 * Posted on the RxBus when a web sign-in ends, signed in or not.
 */
public class ThirdPartyWebLoginEvent {
    /**
     * Holds the outcome of the web sign-in; the event is posted whether or not the user signed in.
     */
    public final WebSSOAuthObject authObject;

    public ThirdPartyWebLoginEvent(WebSSOAuthObject authObject) {
        this.authObject = authObject;
    }
}
