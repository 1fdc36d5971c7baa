/*
 * One shared Volley queue for the tickets requests, created on the first getInstance call. It uses
 * a disk cache under the app's cache directory and an HttpURLConnection stack. The queue is
 * started at once, so requests are dispatched as soon as addNewRequest adds them, and Volley
 * delivers their responses on the main thread.
 */
package com.dranotix.tickets.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class TmxNetworkRequestQueue {

    private static TmxNetworkRequestQueue sInstance;

    private final RequestQueue mRequestQueue;

    private TmxNetworkRequestQueue(Context context) {
        mRequestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "tickets_volley")),
                new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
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
