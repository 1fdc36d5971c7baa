/*
 * Keeps the Ticketmaster config as one XML element whose attributes are read by key. init fetches
 * and parses the feed on an io thread. Then, on the main thread, it swaps the new root into the
 * static field and runs the callback. Until that happens, get reads an element with no attributes
 * and returns null for every key.
 */
package com.belravel.integrations.ticketmaster;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The Ticketmaster config, from the config feed: &lt;Ticketmaster TicketsUrl="..." RetailUrl="..."
 * PreRetailUrl="..." IgniteGateUrl="..."/&gt;.
 */
public class TMConfigManager {

    /**
     * Replaced whole on a successful load, never merged, so keys absent from the new feed stop
     * being returned.
     */
    private static Node config = new Node("Ticketmaster");

    /**
     * Loads the config.
     *
     * @param onLoaded run on the main thread once loaded, may be null
     */
    public static void init(String configBaseUrl, String configPath, int color, final Runnable onLoaded) {
        final String url = configBaseUrl + configPath;
        Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {
                Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true);
                return NodeFactory.nodeFromBytes(connection.data);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Node>() {
            @Override
            public void call(Node node) {
                config = node;
                if (onLoaded != null)
                    onLoaded.run();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the config already held stays in place, and onLoaded is not run.
                DLog.e("Loading the Ticketmaster config failed", throwable);
            }
        });
    }

    /** A value of the config, or null. */
    public static String get(String key) {
        return config.getAttributeWithName(key);
    }
}
