/*
 * Sends two terms-of-use requests through a shared TmxNetworkRequestQueue: a GET that fetches the
 * terms from a caller-given URL, and a POST that accepts a given version. Each call wraps one
 * TmxNetworkRequestListener in response and error listeners, tags the request and queues it. The
 * outcome later reaches the caller's Consumer as a Response holding either data or an error
 * message. The accept request also adds an archtics access-token header and reports failures to
 * the global error handler.
 */
package com.dranotix.tickets.entrance;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dranotix.tickets.TmxGlobalConstants;
import com.dranotix.tickets.common.ErrorResponse;
import com.dranotix.tickets.common.HandlerErrorResponse;
import com.dranotix.tickets.login.TMLoginApi;
import com.dranotix.tickets.login.TokenManager;
import com.dranotix.tickets.network.RequestTag;
import com.dranotix.tickets.network.TmxNetworkRequest;
import com.dranotix.tickets.network.TmxNetworkRequestListener;
import com.dranotix.tickets.network.TmxNetworkRequestQueue;
import com.dranotix.tickets.network.TmxNetworkResponseErrorListener;
import com.dranotix.tickets.network.TmxNetworkResponseListener;
import com.dranotix.tickets.util.Log;

import java.util.HashMap;
import java.util.Map;

class TermsOfUseApi {
    private static final String TAG = TermsOfUseApi.class.getSimpleName();

    private static final String ACCEPT_TERMS_PATH = "/member/account/termsOfUse/accept";
    private static final String ACCEPT_TERMS_VERSION_PARAM = "version";

    /**
     * Context and queue are fixed at construction and shared by both requests.
     */
    private Context mContext;
    private TmxNetworkRequestQueue mRequestQueue;

    TermsOfUseApi(Context context,
                  TmxNetworkRequestQueue requestQueue) {
        mContext = context;
        mRequestQueue = requestQueue;
    }

    /**
     * On success the Response carries the body with a null error; on failure it carries an empty
     * body and the error message exactly as received, without the default that acceptTermsOfUse
     * substitutes.
     */
    void loadTermsOfUse(String termsOfUseUrl, Consumer<Response> response) {
        TmxNetworkRequestListener requestListener = new TmxNetworkRequestListener() {
            @Override
            public void onResponse(final String responseData) {
                response.accept(new Response(responseData, null));
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                Log.e(TAG, errorMessage);
                response.accept(new Response("", errorMessage));
            }
        };

        TmxNetworkRequest termsOfUseRequest = new TmxNetworkRequest(mContext,
                Request.Method.GET,
                termsOfUseUrl,
                "",
                true,
                true,
                new TmxNetworkResponseListener(requestListener),
                new TmxNetworkResponseErrorListener(requestListener));

        // The tag groups this request under GET_TERMS_OF_USE within the queue.
        termsOfUseRequest.setTag(RequestTag.GET_TERMS_OF_USE);
        mRequestQueue.addNewRequest(termsOfUseRequest);
    }

    void acceptTermsOfUse(String newVersion, Consumer<Response> response) {

        final TmxNetworkRequestListener requestListener = new TmxNetworkRequestListener() {
            @Override
            public void onResponse(String responseData) {
                // The response body is discarded, so success reaches the caller as empty data with
                // a null error.
                response.accept(new Response("", null));
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
                // A null message becomes "Unknown error", so both the caller and the reported
                // ErrorResponse get non-null text; the status code is boxed as a Double for
                // ErrorResponse.
                String error = errorMessage == null ? "Unknown error" : errorMessage;
                Log.e(TAG, error);
                response.accept(new Response("", error));
                HandlerErrorResponse.INSTANCE.getHandlerError().sendErrorResponse(new ErrorResponse(Double.valueOf(statusCode), error));
            }
        };

        String termsOfUseUrl = getAcceptTermsUrl(newVersion);

        TmxNetworkRequest acceptTermsPostRequest = new TmxNetworkRequest(mContext, Request.Method.POST,
                termsOfUseUrl, "", true, true,
                new TmxNetworkResponseListener(requestListener),
                new TmxNetworkResponseErrorListener(requestListener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Starts from the base class headers and creates a map if there are none.
                Map<String, String> headers = super.getHeaders();
                if (headers == null) {
                    headers = new HashMap<>();
                }

                TMLoginApi loginApi = TMLoginApi.getInstance(TermsOfUseApi.this.mContext);
                // When no login api instance is available, null is returned instead of a map, so
                // the base headers are dropped as well.
                if (loginApi == null) {
                    Log.d(TermsOfUseApi.TAG, "Failed to create login api instance.");
                    return null;
                }

                TokenManager tokenManager = TokenManager.getInstance(TermsOfUseApi.this.mContext);
                String accessTokenArchtics = tokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS);

                // The token header is added only when a non-empty archtics token is stored;
                // otherwise the request is sent without it.
                if (!TextUtils.isEmpty(accessTokenArchtics)) {
                    headers.put("Access-Token-Archtics", accessTokenArchtics);
                }

                return headers;
            }
        };
        acceptTermsPostRequest.setTag(RequestTag.ACCEPT_TERMS_OF_USE);
        mRequestQueue.addNewRequest(acceptTermsPostRequest);
    }

    private String getAcceptTermsUrl(String version) {
        // Appends the accept path to the base and config URLs and adds the version as an encoded
        // query parameter, so version "2" gives a URL ending in
        // /member/account/termsOfUse/accept?version=2.
        Uri.Builder uriBuilder = Uri.parse(TmxGlobalConstants.TMX_BASE_URL
                + TmxGlobalConstants.TMX_URL_CONFIG
                + ACCEPT_TERMS_PATH).buildUpon();
        uriBuilder.appendQueryParameter(ACCEPT_TERMS_VERSION_PARAM, version);
        return uriBuilder.build().toString();
    }

    /**
     * Immutable pair of body and error message handed to the callers' consumers; failures carry an
     * empty body.
     */
    static class Response {
        private final String data;
        private final String error;

        Response(String data, String error) {
            this.data = data;
            this.error = error;
        }

        public String getResponse() {
            return data;
        }

        public String getError() {
            return error;
        }
    }
}
