package com.dranotix.tickets.eventlist;

import com.dranotix.tickets.common.TmxAlertMessageResponseObject;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The body of a failed event list request. */
public class TmxEventListErrorResponseBody {

    /**
     * Mapped from "alert_messages"; it stays null when that key is absent.
     */
    @SerializedName("alert_messages")
    private List<TmxAlertMessageResponseObject> mAlertMessages;

    /** Null when the text is not such a body. */
    public static TmxEventListErrorResponseBody fromJson(String json) {
        try {
            // Malformed text throws a JsonParseException subclass and gives null; Gson also gives
            // null for null or empty text.
            return new Gson().fromJson(json, TmxEventListErrorResponseBody.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public List<TmxAlertMessageResponseObject> getAlertMessages() {
        // Never null, so callers can iterate without a check.
        return mAlertMessages == null ? new ArrayList<>() : mAlertMessages;
    }
}
