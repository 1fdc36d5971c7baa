/*
 * Builds one GET request for the events endpoint and queues it tagged GET_EVENTS. The URL uses the
 * base URL and path prefix that TicketsSDKSingleton.init sets. The request has an empty body, no
 * Volley caching and no retry on server errors. The caller's listener gets either the response
 * text or the status and body of a failure, through the two Volley adapters.
 */
package com.dranotix.tickets.eventlist;

import android.content.Context;

import com.android.volley.Request;
import com.dranotix.tickets.TmxGlobalConstants;
import com.dranotix.tickets.network.RequestTag;
import com.dranotix.tickets.network.TmxNetworkRequest;
import com.dranotix.tickets.network.TmxNetworkRequestListener;
import com.dranotix.tickets.network.TmxNetworkRequestQueue;
import com.dranotix.tickets.network.TmxNetworkResponseErrorListener;
import com.dranotix.tickets.network.TmxNetworkResponseListener;

/** Fetches the member's event list from the tickets API. */
public class TmxEventListRepoImpl {

    private final Context mContext;
    private final TmxNetworkRequestQueue mRequestQueue;

    public TmxEventListRepoImpl(Context context, TmxNetworkRequestQueue requestQueue) {
        mContext = context;
        mRequestQueue = requestQueue;
    }

    void getEventList(TmxNetworkRequestListener listener) {
        TmxNetworkRequest request = new TmxNetworkRequest(mContext, Request.Method.GET,
                TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/events.json", "", false, false,
                new TmxNetworkResponseListener(listener), new TmxNetworkResponseErrorListener(listener));
        request.setTag(RequestTag.GET_EVENTS);
        mRequestQueue.addNewRequest(request);
    }
}
