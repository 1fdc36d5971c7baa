package com.belravel.common.android.network;

/**
 * The answer to a request: its HTTP status (-1 when no answer came) and body.
 */
public class Connection {

    public final int responseCode;
    /**
     * Null when no answer came or the answer had no body.
     */
    public final byte[] data;

    public Connection(int responseCode, byte[] data) {
        this.responseCode = responseCode;
        this.data = data;
    }

    public boolean successfulResponse() {
        // Only 2xx counts; redirects, errors and -1 do not.
        return responseCode >= 200 && responseCode < 300;
    }
}
