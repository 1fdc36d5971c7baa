package com.belravel.common.android.network;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The one OkHttp client the app's requests share, with an HTTP cache in the app's cache folder
 * (Android points java.io.tmpdir there).
 */
public class OkConnectionFactory {

    /**
     * 10 MiB: 10 × 1024 × 1024 = 10485760 bytes.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static OkHttpClient client;

    /**
     * Synchronized, so concurrent first calls build a single client and a single cache on the
     * folder.
     */
    public static synchronized OkHttpClient getCachedClient() {
        if (client == null)
            client = new OkHttpClient.Builder()
                    .cache(new Cache(new File(System.getProperty("java.io.tmpdir"), "http-cache"), CACHE_SIZE))
                    .build();
        return client;
    }
}
