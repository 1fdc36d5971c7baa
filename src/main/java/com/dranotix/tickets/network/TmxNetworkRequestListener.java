package com.dranotix.tickets.network;

/**
 * Through the shown queue, both calls arrive on the main thread.
 */
public interface TmxNetworkRequestListener {
    void onResponse(String response);

    /** statusCode is -1 when no response came; message is then empty, else the response body. */
    void onError(int statusCode, String message);
}
