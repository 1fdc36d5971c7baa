/*
 * Reads a JSON array of event tickets from a named file in the app's private files directory and
 * parses it with Gson. A null context, a missing or unreadable file, or malformed JSON gives a new
 * empty list instead of null or an exception.
 */
package com.dranotix.tickets.util;

import android.content.Context;

import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public final class PresenceSdkFileUtils {

    private static final String TAG = "PresenceSdkFileUtils";

    private PresenceSdkFileUtils() {
    }

    /** Reads the JSON ticket list that a ticket update broadcast names; empty when unreadable. */
    public static List<TmxEventTicketsResponseBody.EventTicket> retrieveTicketList(Context context, String fileName) {
        if (context != null) {
            try (Reader reader = new FileReader(new File(context.getFilesDir(), fileName))) {
                List<TmxEventTicketsResponseBody.EventTicket> tickets = new Gson().fromJson(reader,
                        new TypeToken<List<TmxEventTicketsResponseBody.EventTicket>>() { }.getType());
                // Gson returns null for an empty file, which also ends in the empty list.
                if (tickets != null) {
                    return tickets;
                }
            } catch (IOException | JsonParseException e) {
                // The error is logged with the file name and swallowed; try-with-resources closes
                // the reader either way.
                Log.e(TAG, "Cannot read tickets from " + fileName + ": " + e);
            }
        }
        return new ArrayList<>();
    }
}
