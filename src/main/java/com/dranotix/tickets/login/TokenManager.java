package com.dranotix.tickets.login;

import android.content.Context;

import com.dranotix.authenticationsdk.AuthSource;
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository;

/**
 * The member's access tokens per backend, read from the authentication part's AuthRepository, which
 * saved them at sign-in.
 */
public class TokenManager {

    private static TokenManager sInstance;

    private final AuthRepository mRepository;

    private TokenManager(Context context) {
        mRepository = new AuthRepository(context.getApplicationContext());
    }

    public static synchronized TokenManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TokenManager(context);
        }
        return sInstance;
    }

    /** The backend's access token, or null when the member is not signed in to it. */
    public String getAccessToken(TMLoginApi.BackendName backendName) {
        return mRepository.accessToken(AuthSource.valueOf(backendName.name()));
    }
}
