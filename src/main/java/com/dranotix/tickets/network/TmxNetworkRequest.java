/*
 * A Volley StringRequest for the tickets API that adds headers and a JSON body. Volley calls
 * getHeaders and getBody when it sends the request, so the tokens used are the ones stored at that
 * moment, not at construction.
 */
package com.dranotix.tickets.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.dranotix.tickets.common.NetworkExtKt;
import com.dranotix.tickets.login.TMLoginApi;
import com.dranotix.tickets.login.TokenManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A request of the tickets API: a JSON body when one is given, the SDK's user agent and the member's stored tokens. */
public class TmxNetworkRequest extends StringRequest {

    private final Context mContext;
    private final String mBody;

    public TmxNetworkRequest(Context context, int method, String url, String body, boolean shouldCache,
                             boolean shouldRetryServerErrors, TmxNetworkResponseListener listener,
                             TmxNetworkResponseErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // Only the application context is kept, so a queued request holds no activity.
        mContext = context.getApplicationContext();
        mBody = body;
        setShouldCache(shouldCache);
        setShouldRetryServerErrors(shouldRetryServerErrors);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copied because Volley's default header map is empty and cannot be changed.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        NetworkExtKt.appendUserAgent(headers, mContext);
        // Only backends with a non-empty stored token add a header.
        headers.putAll(TokenManager.getInstance(mContext).getTokenHeaders(TMLoginApi.BackendName.values()));
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // An empty body falls back to StringRequest, which sends no body unless params are set, as
        // with these GET requests.
        return TextUtils.isEmpty(mBody) ? super.getBody() : mBody.getBytes(StandardCharsets.UTF_8);
    }
}
