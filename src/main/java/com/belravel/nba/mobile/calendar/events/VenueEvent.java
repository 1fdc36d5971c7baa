package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.util.Date;

/**
 * An event at the venue, from the event list feed:
 * &lt;Event Id Name Venue Date="2026-12-20T19:00:00Z" ImageUrl ClickthroughUrl/&gt;.
 */
public class VenueEvent {

    public final String id;
    public final String name;
    public final String venue;
    public final Date date;
    public final String imageUrl;
    public final String clickthroughUrl;

    /** @throws ParseException when the event has no date or one that isn't ISO 8601 */
    public VenueEvent(Node node) throws ParseException {
        // Only Date is required; the other attributes are stored as the node gives them, absent
        // ones included.
        id = node.getAttributeWithName("Id");
        name = node.getAttributeWithName("Name");
        venue = node.getAttributeWithName("Venue");
        String dateText = node.getAttributeWithName("Date");
        // A missing date is reported as a ParseException at offset 0, so callers handle it the
        // same way as a malformed one.
        if (dateText == null)
            throw new ParseException("Event " + id + " has no date", 0);
        date = DateFormatter.parseIso8601(dateText);
        imageUrl = node.getAttributeWithName("ImageUrl");
        clickthroughUrl = node.getAttributeWithName("ClickthroughUrl");
    }
}
