/*
 * Turns one ticket into formatted text rows and shows each in a padded TextView built in code.
 * swapData rebuilds the rows: section, row, seat, type and order are always added. A price-codes
 * row is added only when the ticket has a price-code list.
 */
package com.dranotix.tickets.event_tickets.details;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.tickets.R;
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody;

import java.util.ArrayList;
import java.util.List;

/** One "label: value" row per detail of a ticket. */
class TmxTicketDetailsAdapter extends RecyclerView.Adapter<TmxTicketDetailsAdapter.ViewHolder> {

    private final List<String> mRows = new ArrayList<>();

    TmxTicketDetailsAdapter(Context context, TmxEventTicketsResponseBody.EventTicket eventTicket) {
        swapData(context, eventTicket);
    }

    /**
     * Clears first, so calling it again replaces the rows rather than adding to them.
     */
    void swapData(Context context, TmxEventTicketsResponseBody.EventTicket ticket) {
        mRows.clear();
        mRows.add(context.getString(R.string.tickets_detail_section, ticket.mSectionLabel));
        mRows.add(context.getString(R.string.tickets_detail_row, ticket.mRowLabel));
        mRows.add(context.getString(R.string.tickets_detail_seat, ticket.mSeatLabel));
        mRows.add(context.getString(R.string.tickets_detail_type, ticket.mTicketType));
        mRows.add(context.getString(R.string.tickets_detail_order, ticket.mOrderId));
        // For example, codes ["A", "B"] give "A, B"; an empty list still adds the row, joined to
        // an empty string.
        if (ticket.getPriceCodes() != null) {
            mRows.add(context.getString(R.string.tickets_detail_price_codes, TextUtils.join(", ", ticket.getPriceCodes())));
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // The same padding on every side, read in pixels from the dimension resource.
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.tickets_row_padding);
        row.setPadding(padding, padding, padding, padding);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mText.setText(mRows.get(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mText;

        ViewHolder(TextView text) {
            super(text);
            mText = text;
        }
    }
}
