/*
 * A Volley success adapter that hands the response text unchanged to the
 * TmxNetworkRequestListener.
 */
package com.dranotix.tickets.network;

import com.android.volley.Response;

public class TmxNetworkResponseListener implements Response.Listener<String> {

    private final TmxNetworkRequestListener mListener;

    public TmxNetworkResponseListener(TmxNetworkRequestListener listener) {
        mListener = listener;
    }

    @Override
    public void onResponse(String response) {
        mListener.onResponse(response);
    }
}
