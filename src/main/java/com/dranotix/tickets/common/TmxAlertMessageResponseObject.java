package com.dranotix.tickets.common;

import com.google.gson.annotations.SerializedName;

/** An alert message that the tickets API sends with an error. */
public class TmxAlertMessageResponseObject {
    /**
     * Either field is null when the JSON omits it.
     */
    @SerializedName("title")
    public String mTitle;
    @SerializedName("message")
    public String mMessage;
}
