package com.dranotix.tickets.login;

import android.content.Context;

/** The member's sign-in to the two ticketing backends. */
public class TMLoginApi {

    /**
     * TokenManager maps these names to AuthSource constants of the same name. getMemberId's
     * preference follows this order, ARCHTICS first.
     */
    public enum BackendName {
        ARCHTICS,
        HOST
    }

    private static TMLoginApi sInstance;

    private TMLoginApi() {
    }

    /** Null without a context to sign in with. */
    public static synchronized TMLoginApi getInstance(Context context) {
        // A null context returns null and creates no instance.
        if (context == null) {
            return null;
        }
        if (sInstance == null) {
            sInstance = new TMLoginApi();
        }
        return sInstance;
    }
}
