/*
 * Builds resale endpoint URLs by appending fixed paths and query strings to
 * TmxGlobalConstants.TMX_BASE_URL plus TMX_URL_CONFIG. getPostingPolicyUrl chooses between a
 * per-ticket query, with ids expanded by getUnbundledTicketIds, and a per-order query; the other
 * methods return single resource paths. No value is URL-encoded, so each id is inserted exactly as
 * given.
 */
package com.dranotix.tickets.util;

import android.text.TextUtils;

import com.dranotix.tickets.TmxGlobalConstants;
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ResaleUrlUtils {

    private static final String TAG = "ResaleUrlUtils";

    private ResaleUrlUtils() {
    }

    public static String getSellerProfileInfoUrl() {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/postings/profile";
    }

    public static String getPostingPolicyUrl(boolean isBundled, List<TmxEventTicketsResponseBody.EventTicket> tickets) {
        StringBuilder urlBuilder = new StringBuilder(TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/postings/policy");

        // Unbundled path: one ticket_ids[] pair per expanded id, the first prefixed with '?' and
        // the rest with '&', then event_id and section from the first ticket. Example: ids A.B.C.5
        // and A.B.C.6, event E, section 101 give
        // ?ticket_ids[]=A.B.C.5&ticket_ids[]=A.B.C.6&event_id=E&section=101.
        if (!isBundled && tickets != null) {
            boolean hasQueryParam = false;
            List<String> unbundledTicketIds = getUnbundledTicketIds(tickets);
            for (String ticketId : unbundledTicketIds) {
                if (!hasQueryParam) {
                    urlBuilder.append('?');
                    hasQueryParam = true;
                } else {
                    urlBuilder.append('&');
                }
                urlBuilder.append(String.format("%s=%s", "ticket_ids[]", ticketId));
            }
            urlBuilder.append(String.format("&%s=%s", "event_id", tickets.get(0).mEventId));
            urlBuilder.append(String.format("&%s=%s", "section", tickets.get(0).mSectionLabel));
        } else {
            //Append an event id
            urlBuilder.append("?event_id=");
            // Bundled path: event_id of the first ticket, then each distinct order id once, then
            // one seat_posting_ids[] pair per ticket, so two tickets in one order yield a single
            // order_id and two seat posting ids.
            urlBuilder.append(tickets.get(0).mEventId);

            //Get the unique order ids
            Set<String> orderIds = new HashSet<>();
            // The HashSet drops duplicate order ids but keeps no ticket order, so the order_id
            // pairs can come out in any sequence.
            for (int i = 0; i < tickets.size(); i++) {
                orderIds.add(tickets.get(i).mOrderId);
            }

            //Append order IDs to build
            for (String currentId : orderIds) {
                urlBuilder.append("&order_id=");
                urlBuilder.append(currentId);
            }

            //Append the seat posting ids
            for (TmxEventTicketsResponseBody.EventTicket ticket : tickets) {
                urlBuilder.append("&seat_posting_ids[]=");
                urlBuilder.append(ticket.mSeatPostingId);
            }
        }

        Log.d("Posting Policy", "Url " + urlBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * Expands a ticket listed for resale more than once into consecutive ids. An id of four
     * dot-separated parts such as x.y.z.7 with a count of 3 becomes x.y.z.7, x.y.z.8 and x.y.z.9;
     * any other shape, a null id, or a count of 1 or less keeps the single id as given.
     */
    private static List<String> getUnbundledTicketIds(List<TmxEventTicketsResponseBody.EventTicket> tickets) {
        List<String> unbundledTicketIds = new ArrayList<>();
        for (TmxEventTicketsResponseBody.EventTicket ticket : tickets) {
            int resaleListedCount = ticket.mResaleListedCount;
            if (resaleListedCount > 1) {
                String[] parts = null;
                String ticketId = ticket.mTicketId;
                if (ticketId != null) {
                    // split takes a regex, so the dot is quoted to split on a literal period
                    // rather than on every character.
                    String regex = Pattern.quote(".");
                    parts = ticketId.split(regex);
                }
                if (parts != null && parts.length == 4) {
                    for (int i = 0; i < resaleListedCount; i++) {
                        int ticketNumber = Integer.parseInt(parts[3]) + i;
                        String id = ticket.mTicketId.substring(0, ticket.mTicketId.lastIndexOf(".") + 1) + ticketNumber;
                        unbundledTicketIds.add(id);
                    }
                } else {
                    unbundledTicketIds.add(ticket.mTicketId);
                }
            } else {
                unbundledTicketIds.add(ticket.mTicketId);
            }
        }

        return unbundledTicketIds;
    }

    public static String getCancelPostingsUrl(TmxEventTicketsResponseBody.EventTicket ticket) {
        StringBuilder urlBuilder = new StringBuilder(TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/postings/");

        // A null or empty posting id yields an empty string instead of a URL, so callers have to
        // check for it.
        if (TextUtils.isEmpty(ticket.mPostingId)) {
            Log.e(TAG, "Posting id is missing for a cancel posting endpoint call.");
            return "";
        }

        urlBuilder.append(ticket.mPostingId);

        return urlBuilder.toString();
    }

    public static String getEditCreditCardUrl(String walletId) {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/member/wallet/creditCards/"
                + walletId + ".json";
    }

    public static String getFanWalletTokenUrl() {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/member/wallet/token.json";
    }
}
