package com.belravel.nba.mobile.util.cache;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A cache of loaded data and the listeners waiting for it.
 */
public class DataCache<L> {

    /**
     * Copy-on-write, so the listeners can be walked over while listeners are added or cleared.
     */
    protected final List<L> listeners = new CopyOnWriteArrayList<>();

    public void addListener(L listener) {
        // A listener added twice is held once.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }
}
