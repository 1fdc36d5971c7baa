package com.dranotix.tickets.login;

import android.content.Context;
import android.text.TextUtils;

import com.dranotix.authenticationsdk.AuthSource;
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository;

import java.util.HashMap;
import java.util.Map;

/**
 * The member's access tokens per backend, read from the authentication part's AuthRepository, which
 * saved them at sign-in.
 */
public class TokenManager {

    private static TokenManager sInstance;

    private final AuthRepository mRepository;

    private TokenManager(Context context) {
        // The application context, so the singleton keeps no activity alive; later callers'
        // contexts are ignored.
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
        // AuthSource.valueOf throws IllegalArgumentException if no AuthSource constant has the
        // backend's name.
        return mRepository.accessToken(AuthSource.valueOf(backendName.name()));
    }

    /** The backends' stored tokens as the tickets API's headers Access-Token-Archtics and Access-Token-Host. */
    public Map<String, String> getTokenHeaders(TMLoginApi.BackendName... backendNames) {
        Map<String, String> headers = new HashMap<>();
        for (TMLoginApi.BackendName backendName : backendNames) {
            String token = getAccessToken(backendName);
            // A null or empty token adds no header at all, rather than an empty one.
            if (!TextUtils.isEmpty(token)) {
                // Every backend other than ARCHTICS gets the host header.
                headers.put(backendName == TMLoginApi.BackendName.ARCHTICS ? "Access-Token-Archtics" : "Access-Token-Host", token);
            }
        }
        return headers;
    }
}
