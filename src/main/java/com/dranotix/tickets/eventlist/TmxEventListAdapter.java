/*
 * Shows invites first, then events, in one list of padded TextViews built in code. Positions below
 * the invite count are invites, and the rest are events offset by that count. Only event rows
 * react to clicks, passing the EventInfo to the listener. Both swap methods copy the given list
 * and redraw every row.
 */
package com.dranotix.tickets.eventlist;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.tickets.R;
import com.dranotix.tickets.eventlist.TmxEventListModel.EventInfo;
import com.dranotix.tickets.transfer.inapp.invites.di.InvitesDIFactory;
import com.dranotix.tickets.transfer.inapp.invites.ui.recyclerview.InviteItem;

import java.util.ArrayList;
import java.util.List;

/** Rows of the ticket invites, then of the events; a click on an event is handed to the listener. */
public class TmxEventListAdapter extends RecyclerView.Adapter<TmxEventListAdapter.ViewHolder> {

    private final Context mContext;
    private final TmxEventListView.OnListFragmentInteractionListener mListener;
    private List<EventInfo> mEvents;
    /**
     * Starts empty, so counting and binding work before any invites arrive.
     */
    private List<InviteItem> mInvites = new ArrayList<>();

    public TmxEventListAdapter(Context context, List<EventInfo> events,
                               TmxEventListView.OnListFragmentInteractionListener listener,
                               InvitesDIFactory invitesDIFactory) {
        mContext = context;
        // Kept as given, not copied, and must not be null because getItemCount reads its size.
        mEvents = events;
        mListener = listener;
    }

    public void swapList(List<EventInfo> events) {
        mEvents = new ArrayList<>(events);
        notifyDataSetChanged();
    }

    public void swapInviteList(List<InviteItem> invites) {
        mInvites = new ArrayList<>(invites);
        notifyDataSetChanged();
    }

    /**
     * Linear search by invite ID, returning the first match or null when none matches.
     */
    public InviteItem getInviteAtPosition(String inviteId) {
        for (InviteItem invite : mInvites) {
            if (invite.getInviteId().equals(inviteId)) {
                return invite;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // For example, 2 invites and 3 events give 5 rows: positions 0-1 are invites and 2-4 are
        // events.
        return mInvites.size() + mEvents.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.tickets_row_padding);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position < mInvites.size()) {
            InviteItem invite = mInvites.get(position);
            holder.mText.setText(mContext.getString(R.string.tickets_invite_row, invite.getEventName(), invite.getSenderName()));
            // Holders are recycled, so a listener left from an event row is removed here.
            holder.mText.setOnClickListener(null);
            return;
        }
        // For example, position 3 with 2 invites shows event 1.
        EventInfo event = mEvents.get(position - mInvites.size());
        // A time of 0 shows no date; any other value is formatted by DateFormat as epoch
        // milliseconds.
        String when = event.mEventTime == 0 ? "" : DateFormat.format("EEE, MMM d, yyyy h:mm a", event.mEventTime).toString();
        String text = mContext.getString(R.string.tickets_event_row, event.mEventName, when, event.mVenueName);
        // The count line is added only for a positive count, and its plural form follows that
        // count.
        if (event.mTicketCount > 0) {
            text += "\n" + mContext.getResources().getQuantityString(R.plurals.tickets_ticket_count, event.mTicketCount, event.mTicketCount);
        }
        holder.mText.setText(text);
        holder.mText.setOnClickListener(v -> mListener.onListFragmentInteraction(event));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mText;

        ViewHolder(TextView text) {
            super(text);
            mText = text;
        }
    }
}
