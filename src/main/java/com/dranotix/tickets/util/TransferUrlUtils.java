/*
 * Builds transfer endpoint URLs from TmxGlobalConstants.TMX_BASE_URL plus TMX_URL_CONFIG. The
 * standard and MFA transfer URLs differ only in path and share one query string built from the
 * ticket.
 */
package com.dranotix.tickets.util;

import com.dranotix.tickets.TmxGlobalConstants;
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody;

public class TransferUrlUtils {

    private TransferUrlUtils() {
    }

    /**
     * The boolean is appended as the text true or false.
     */
    public static String getCancelTransferUrl(String transferId, String orderId, boolean isStreaming) {
        return TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/transfers/" + transferId
                + ".json"
                + "?orderId=" + orderId
                + "&streamingEvent=" + isStreaming;
    }

    public static String getTransferUrl(TmxEventTicketsResponseBody.EventTicket ticket) {
        StringBuilder urlBuilder = new StringBuilder(TmxGlobalConstants.TMX_BASE_URL
                + TmxGlobalConstants.TMX_URL_CONFIG + "/transfers" + ".json");
        urlBuilder.append(getTransferParametersString(ticket));

        return urlBuilder.toString();
    }

    public static String getTransferUrlForMfa(TmxEventTicketsResponseBody.EventTicket ticket) {
        StringBuilder urlBuilder = new StringBuilder(TmxGlobalConstants.TMX_BASE_URL
                + TmxGlobalConstants.TMX_URL_CONFIG + "/mfa/transfers" + ".json");
        urlBuilder.append(getTransferParametersString(ticket));

        return urlBuilder.toString();
    }

    /**
     * orderId takes mOrderId for a host ticket that is neither streaming nor mUseTmtt, mRefOrderId
     * for a host ticket that is either, and mEventId for any non-host ticket. Example: a host
     * streaming ticket with reference order R gives ?orderId=R&streamingEvent=true.
     */
    private static String getTransferParametersString(TmxEventTicketsResponseBody.EventTicket ticket) {
        StringBuilder parametersStringBuilder = new StringBuilder();
        parametersStringBuilder.append("?orderId=");
        if (ticket.mIsHostTicket) {
            if (!ticket.mStreamingEvent && !ticket.mUseTmtt) {
                parametersStringBuilder.append(ticket.mOrderId);
            } else {
                parametersStringBuilder.append(ticket.mRefOrderId);
            }
        } else {
            parametersStringBuilder.append(ticket.mEventId);
        }
        parametersStringBuilder.append("&streamingEvent=");
        parametersStringBuilder.append(ticket.mStreamingEvent);
        return parametersStringBuilder.toString();
    }

    public static String createArchticsTransferDetailsUrl(String eventId) {
        // Unlike the other transfer URLs, this one queries by eventId and carries no
        // streamingEvent flag.
        return (TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/transfers" + ".json")
                .concat("?eventId=" + eventId);
    }
}
