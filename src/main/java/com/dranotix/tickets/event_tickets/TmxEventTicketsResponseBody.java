/*
 * Gson mapping of the tickets API reply for one event. Snake_case keys map to the annotated
 * fields, and absent keys leave object fields null, numbers 0 and booleans false. EventTicket is
 * Serializable, so a ticket can travel in a Bundle or Intent extra.
 */
package com.dranotix.tickets.event_tickets;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The tickets API's tickets of one event. */
public class TmxEventTicketsResponseBody {

    /**
     * Null when the reply has no tickets key; EventTicketsView treats that as no tickets.
     */
    @SerializedName("tickets")
    public List<EventTicket> mTickets;

    public static class EventTicket implements Serializable {
        @SerializedName("event_id")
        public String mEventId;
        @SerializedName("ticket_id")
        public String mTicketId;
        @SerializedName("ticket_type")
        public String mTicketType;
        @SerializedName("section_label")
        public String mSectionLabel;
        @SerializedName("row_label")
        public String mRowLabel;
        @SerializedName("seat_label")
        public String mSeatLabel;
        @SerializedName("order_id")
        public String mOrderId;
        @SerializedName("ref_order_id")
        public String mRefOrderId;
        @SerializedName("transfer_status")
        public String mTransferStatus;
        @SerializedName("posting_status")
        public String mPostingStatus;
        @SerializedName("posting_id")
        public String mPostingId;
        @SerializedName("seat_posting_id")
        public String mSeatPostingId;
        @SerializedName("resale_listed_count")
        public int mResaleListedCount;
        @SerializedName("voided_order")
        public boolean isVoidedOrder;
        @SerializedName("host_ticket")
        public boolean mIsHostTicket;
        @SerializedName("streaming_event")
        public boolean mStreamingEvent;
        @SerializedName("use_tmtt")
        public boolean mUseTmtt;
        /**
         * Private and reached only through getPriceCodes; null when absent, which
         * TmxTicketDetailsAdapter checks before adding its row.
         */
        @SerializedName("price_codes")
        private List<String> mPriceCodes;

        public List<String> getPriceCodes() {
            return mPriceCodes;
        }
    }

    public static class Delivery implements Serializable {
        @SerializedName("service_type")
        public String mServiceType;
    }
}
