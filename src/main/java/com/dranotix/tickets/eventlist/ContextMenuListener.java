package com.dranotix.tickets.eventlist;

import android.content.Context;

/** The host app's help for an event's tickets. */
public interface ContextMenuListener {
    /**
     * Called with the event whose tickets need help; what opens is up to the host.
     */
    void openHelp(Context context, String eventId);
}
