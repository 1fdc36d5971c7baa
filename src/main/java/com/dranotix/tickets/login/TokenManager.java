package com.dranotix.tickets.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranotix.authenticationsdk.internal.login.data.AuthRepository;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * The member's access tokens per backend, as the authentication part's AuthRepository saved them at
 * sign-in (one AuthToken JSON per "<client>_<source>" key).
 */
public class TokenManager {

    private static TokenManager sInstance;

    private final SharedPreferences mPrefs;

    private TokenManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(AuthRepository.PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized TokenManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TokenManager(context);
        }
        return sInstance;
    }

    /** The backend's access token, or null when the member is not signed in to it. */
    public String getAccessToken(TMLoginApi.BackendName backendName) {
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            if (entry.getKey().endsWith("_" + backendName.name()) && entry.getValue() instanceof String) {
                try {
                    JsonObject token = JsonParser.parseString((String) entry.getValue()).getAsJsonObject();
                    return token.has("accessToken") ? token.get("accessToken").getAsString() : null;
                } catch (JsonParseException | IllegalStateException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
