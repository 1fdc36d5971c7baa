/*
 * Posts to an account-link URL given by the caller. An empty body requests a new code, and a JSON
 * body carries the entered code. Both paths share post, which wraps the outcome in a Response: any
 * reply counts as success and its body is dropped, while an error keeps the message and drops the
 * status code. Each request is tagged ACCOUNT_LINK before it joins the shared queue.
 */
package com.dranotix.tickets.entrance;

import android.content.Context;

import androidx.core.util.Consumer;

import com.android.volley.Request;
import com.dranotix.tickets.network.RequestTag;
import com.dranotix.tickets.network.TmxNetworkRequest;
import com.dranotix.tickets.network.TmxNetworkRequestListener;
import com.dranotix.tickets.network.TmxNetworkRequestQueue;
import com.dranotix.tickets.network.TmxNetworkResponseErrorListener;
import com.dranotix.tickets.network.TmxNetworkResponseListener;
import com.google.gson.JsonObject;

/** Posts account-link verification codes: an empty body asks for a new code. */
public class VerificationCodeApi {

    private final Context mContext;
    private final TmxNetworkRequestQueue mRequestQueue;

    public VerificationCodeApi(Context context, TmxNetworkRequestQueue requestQueue) {
        mContext = context;
        mRequestQueue = requestQueue;
    }

    void resendCode(String url, Consumer<Response> result) {
        post(url, "", result);
    }

    /**
     * For example, code "123456" gives the body {"code":"123456"}.
     */
    void submitCode(String url, String code, Consumer<Response> result) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        post(url, body.toString(), result);
    }

    private void post(String url, String body, Consumer<Response> result) {
        TmxNetworkRequestListener listener = new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String response) {
                result.accept(new Response(true, null));
            }

            @Override
            public void onError(int statusCode, String message) {
                result.accept(new Response(false, message));
            }
        };
        TmxNetworkRequest request = new TmxNetworkRequest(mContext, Request.Method.POST, url, body, false, false,
                new TmxNetworkResponseListener(listener), new TmxNetworkResponseErrorListener(listener));
        request.setTag(RequestTag.ACCOUNT_LINK);
        mRequestQueue.addNewRequest(request);
    }

    /** Success, or the server's error body. */
    static class Response {
        private final boolean mSuccess;
        /**
         * Not final because setNewError and setNullError rewrite it; both return this, so a caller
         * can adjust the error inline while passing the Response on.
         */
        private String mError;

        Response(boolean success, String error) {
            mSuccess = success;
            mError = error;
        }

        boolean isSuccess() {
            return mSuccess;
        }

        String getError() {
            return mError;
        }

        Response setNewError(String error) {
            mError = error;
            return this;
        }

        Response setNullError() {
            mError = null;
            return this;
        }
    }
}
