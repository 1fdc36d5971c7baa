package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.thirdparty.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AuthedUserAccount;
import com.belravel.nba.mobile.accounts.data.AuthedUserAccounts;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nfl.vikings.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The user's accounts: signs in to the app's sign-on server (signon_server_url) with a provider's
 * credentials, keeps the accounts it answers with, unlinks them, logs out, recovers passwords and
 * reads the signed-in user's profile segments. Requests run in the background; their outcome reaches
 * the listener on the main thread.
 */
public class BelravelAccountManager {

    /** Hears how a request of the account manager ended. */
    public interface AccountRequestListener {
        void onSuccess(AccountRequestType type, Object result);

        void onFailure(AccountRequestType type, int statusCode, SSOErrorResponse response);
    }

    /**
     * Renaming this file or the key below loses the stored accounts, which signs every user out.
     */
    private static final String PREFERENCES = "BelravelAccountManager";
    private static final String KEY_ACCOUNTS = "authed user accounts";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static final Gson gson = new Gson();
    /**
     * Profile segments cached by name and cleared only on logout. The map is concurrent because
     * reads run on whatever thread the caller subscribes on, while logout clears it.
     */
    private static final Map<String, ProfileData> profiles = new ConcurrentHashMap<>();

    /**
     * Signs in with the provider's credentials; the account the server answers with replaces the
     * stored one of that provider, and the listener gets all stored accounts.
     */
    public static <A extends Activity & AccountRequestListener> void authenticateUser(final AuthenticationType type, final A listener, Object credentials) {
        // The credentials must serialize to a JSON object, such as a map or a plain object. A
        // string or number makes getAsJsonObject throw.
        JsonObject body = gson.toJsonTree(credentials).getAsJsonObject();
        // Added after the credentials, so it overrides any "type" field they carry.
        body.addProperty("type", type.name());
        request(listener, AccountRequestType.AUTHENTICATE, "/Authenticate", body, new Func1<String, Object>() {
            @Override
            public Object call(String answer) {
                // The accounts are read again when the answer arrives, so changes made while the
                // request ran are kept.
                AuthedUserAccounts accounts = getStoredAuthedUserAccounts(listener);
                // With no stored account of this provider, nothing is removed. One account per
                // provider holds only while the server answers with the requested type.
                accounts.remove(accounts.get(type));
                accounts.add(gson.fromJson(answer, AuthedUserAccount.class));
                store(listener, accounts);
                return accounts;
            }
        });
    }

    /** The accounts the user is signed in with; empty when signed out. */
    public static AuthedUserAccounts getStoredAuthedUserAccounts(Context context) {
        // With nothing stored, the string is null and Gson returns null.
        AuthedUserAccounts accounts = gson.fromJson(preferences(context).getString(KEY_ACCOUNTS, null), AuthedUserAccounts.class);
        return accounts != null ? accounts : new AuthedUserAccounts();
    }

    /** Signs out of all accounts at once; a listener hears of it. */
    public static void logoutSync(Context context) {
        // Cached profiles are cleared too, so the next profile read goes to the server. The
        // listener hears of it on the calling thread.
        preferences(context).edit().remove(KEY_ACCOUNTS).apply();
        profiles.clear();
        if (context instanceof AccountRequestListener) {
            ((AccountRequestListener) context).onSuccess(AccountRequestType.LOGOUT, null);
        }
    }

    /** Unlinks the provider's account from the user on the server, then forgets it. */
    public static <A extends Activity & AccountRequestListener> void unlinkAccount(final A listener, final AuthenticationType type) {
        // Read before the request. With no stored account the token is null and the request still
        // goes out.
        AuthedUserAccount account = getStoredAuthedUserAccounts(listener).get(type);
        JsonObject body = new JsonObject();
        body.addProperty("type", type.name());
        body.addProperty("accessToken", account != null ? account.accessToken : null);
        request(listener, AccountRequestType.UNLINK, "/Unlink", body, new Func1<String, Object>() {
            @Override
            public Object call(String answer) {
                AuthedUserAccounts accounts = getStoredAuthedUserAccounts(listener);
                accounts.remove(accounts.get(type));
                store(listener, accounts);
                return accounts;
            }
        });
    }

    /** Hands the recovery step's entries to the server, which resets the password. */
    public static <A extends Activity & AccountRequestListener> void requestPasswordReset(A listener, ForgotPasswordData data) {
        // There is no onAnswer, so on success the listener gets a null result.
        request(listener, AccountRequestType.RESET_PASSWORD, "/ResetPassword", gson.toJsonTree(data).getAsJsonObject(), null);
    }

    /**
     * The signed-in user's profile segment, read with the first account's token when not cached or
     * when fromCache is false; an error when signed out or when the server refuses.
     */
    public static Observable<ProfileData> getProfileSegmentObservable(final String segment, final boolean fromCache) {
        return Observable.fromCallable(() -> {
            // With fromCache, a cached segment is returned without a network call or a sign-in
            // check.
            if (fromCache && profiles.containsKey(segment)) {
                return profiles.get(segment);
            }
            // No caller context is passed in, so the application's context serves.
            Context context = BaseApplication.getInstance();
            AuthedUserAccounts accounts = getStoredAuthedUserAccounts(context);
            if (accounts.isEmpty()) {
                throw new IllegalStateException("Not signed in");
            }
            Request request = new Request.Builder()
                    .url(context.getString(R.string.signon_server_url) + "/Profile/" + segment)
                    .header("Authorization", "Bearer " + accounts.get(0).accessToken)
                    .build();
            // No scheduler is set here, so the call runs on the subscribing thread. Subscribers
            // must pick a background one, since Android refuses network access on the main thread.
            try (Response response = OkConnectionFactory.getCachedClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx answer reaches the subscriber as an error and is not cached.
                    throw new IOException("Profile " + segment + ": HTTP " + response.code());
                }
                ProfileData profile = gson.fromJson(response.body().string(), ProfileData.class);
                // Written even when fromCache is false, which refreshes the cache.
                profiles.put(segment, profile);
                return profile;
            }
        });
    }

    /**
     * Posts the body to the sign-on server's path; a success answer goes through onAnswer, whose
     * result the listener gets, any other answer or a network failure to the listener as a failure.
     */
    private static <A extends Activity & AccountRequestListener> void request(final A listener, final AccountRequestType type, String path,
                                                                             JsonObject body, final Func1<String, Object> onAnswer) {
        // The request is built on the calling thread with the activity's resources, before going
        // to the io thread.
        final Request request = new Request.Builder()
                .url(listener.getString(R.string.signon_server_url) + path)
                .post(RequestBody.create(gson.toJson(body), JSON))
                .build();
        Observable.fromCallable(() -> {
            try (Response response = OkConnectionFactory.getCachedClient().newCall(request).execute()) {
                // The body is read while the response is still open. Closing it first would lose
                // the body.
                return new Pair<>(response.code(), response.body().string());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    // Any 2xx counts as success: 204 / 100 is 2.
                    if (answer.first / 100 == 2) {
                        // onAnswer runs on the main thread, where the accounts are stored.
                        listener.onSuccess(type, onAnswer != null ? onAnswer.call(answer.second) : null);
                    } else {
                        listener.onFailure(type, answer.first, errorResponse(listener, answer.second));
                    }
                }, error -> listener.onFailure(type, 0, errorResponse(listener, null)));
    }

    /** The server's error answer, or the general one when it gave none. */
    private static SSOErrorResponse errorResponse(Context context, String answer) {
        SSOErrorResponse response = null;
        try {
            // A null or empty answer gives null. Text that is not JSON throws and is caught below.
            response = gson.fromJson(answer, SSOErrorResponse.class);
        } catch (JsonParseException e) {
            // not the server's error answer
        }
        // Any answer without errorMessage gets the general title and message. The result is never
        // null.
        if (response == null || response.errorMessage == null) {
            response = new SSOErrorResponse();
            response.errorTitle = context.getString(R.string.sso_error_title);
            response.errorMessage = context.getString(R.string.sso_error_message);
        }
        return response;
    }

    private static void store(Context context, AuthedUserAccounts accounts) {
        preferences(context).edit().putString(KEY_ACCOUNTS, gson.toJson(accounts)).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
