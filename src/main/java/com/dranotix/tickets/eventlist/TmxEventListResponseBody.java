/*
 * Gson maps the events response onto these classes by their SerializedName keys. fromJson turns
 * text that is not valid JSON into null instead of throwing. TmEvent carries the raw fields that
 * EventInfo flattens for the list.
 */
package com.dranotix.tickets.eventlist;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The tickets API's list of the member's events. */
public class TmxEventListResponseBody {

    @SerializedName("events")
    private List<TmEvent> mEvents;

    /** Null when the text is not an event list. */
    public static TmxEventListResponseBody fromJson(String json) {
        try {
            return new Gson().fromJson(json, TmxEventListResponseBody.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Null when the events key is absent, so callers must check it, as handleResponse does.
     */
    public List<TmEvent> getEvents() {
        return mEvents;
    }

    public static class TmEvent {
        @SerializedName("id")
        public String mEventId;
        @SerializedName("name")
        public String mEventName;
        @SerializedName("date")
        public EventDate mEventDate;
        @SerializedName("venue")
        public Venue mVenue;
        @SerializedName("host_orders")
        public List<HostOrder> mHostOrders;
        @SerializedName("tap_event_id")
        public String tapEventId;
        /**
         * False when the key is absent, since a Java boolean field defaults to false.
         */
        @SerializedName("series_child")
        public boolean isSeriesChild;
    }

    public static class EventDate {
        /** UTC, e.g. "2027-09-12T17:00:00Z". */
        @SerializedName("date_time")
        public String mDateTime;
    }

    public static class Venue {
        @SerializedName("name")
        public String mName;
    }

    /**
     * Serializable so that an EventInfo can put its host orders into a Parcel with
     * writeSerializable.
     */
    public static class HostOrder implements Serializable {
        @SerializedName("order_id")
        public String mOrderId;
        @SerializedName("legacy_order_id")
        public String mLegacyOrderId;
    }
}
