package com.dranotix.tickets;

/**
 * Shared constants; holds only nested groups and cannot be instantiated.
 */
public class TmxConstants {

    private TmxConstants() {
    }

    public static class Events {
        /** Local file holding the last event list received. */
        public static final String EVENTLIST_SER_FILENAME = "tmx_event_list.ser";
    }
}
