package com.belravel.nba.mobile.geofence.model;

import java.util.HashMap;

/**
 * Posted on the RxBus when the user enters a geofence (enable, with its state) or leaves it
 * (with the state left).
 */
public class GeofenceStateChangeEvent {

    /** A geofence's state: its key-value pairs. */
    public static class State {
        /**
         * This is the fence's own map from GeofenceManager, not a copy; changing it changes the
         * fence.
         */
        public final HashMap<String, String> entries;

        public State(HashMap<String, String> entries) {
            this.entries = entries;
        }
    }

    public final boolean enable;
    public final State state;

    public GeofenceStateChangeEvent(boolean enable, State state) {
        this.enable = enable;
        this.state = state;
    }
}
