package com.dranotix.tickets.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class TmxNetworkRequestQueue {

    private static TmxNetworkRequestQueue sInstance;

    private final RequestQueue mRequestQueue;

    private TmxNetworkRequestQueue(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized TmxNetworkRequestQueue getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TmxNetworkRequestQueue(context);
        }
        return sInstance;
    }

    public void addNewRequest(TmxNetworkRequest request) {
        mRequestQueue.add(request);
    }
}
