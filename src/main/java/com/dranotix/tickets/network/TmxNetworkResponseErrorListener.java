/*
 * Turns a Volley failure into the plain status code and text that
 * TmxNetworkRequestListener.onError takes.
 */
package com.dranotix.tickets.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

public class TmxNetworkResponseErrorListener implements Response.ErrorListener {

    private final TmxNetworkRequestListener mListener;

    public TmxNetworkResponseErrorListener(TmxNetworkRequestListener listener) {
        mListener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No response arrived, as happens on a timeout or with no connection.
        if (error.networkResponse == null) {
            mListener.onError(-1, "");
        } else {
            // A response without data still yields an empty message rather than null.
            byte[] data = error.networkResponse.data == null ? new byte[0] : error.networkResponse.data;
            mListener.onError(error.networkResponse.statusCode, new String(data, StandardCharsets.UTF_8));
        }
    }
}
