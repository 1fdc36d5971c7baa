/*
 * Holds the events screen's data. startLoadingList asks the repository for the event list, and the
 * caller hands the success text to handleResponse, which parses it, writes the events to the local
 * file and rebuilds the EventInfo list. loadDataFromCache rebuilds the same list from that file,
 * so the screen can show the last known events before or without a response. updateEvent and
 * updateAllEvents then change entries of the current EventInfo list in place. The retry flag,
 * banner flag and refresh counter are plain state the screen sets and reads; nothing else here
 * changes them.
 */
package com.dranotix.tickets.eventlist;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dranotix.tickets.TmxConstants;
import com.dranotix.tickets.datastore.TmxListDataStorage;
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.tickets.network.TmxNetworkRequestListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The member's events, the refresh counters and the retry state of the events screen. */
public class TmxEventListModel {

    private final TmxEventListRepoImpl mRepo;
    private final TmxListDataStorage<TmxEventListResponseBody.TmEvent> mStorage;
    /**
     * Null until handleResponse or populateEventInfoList first runs.
     */
    private List<TmxEventListResponseBody.TmEvent> mTmEvents;
    /**
     * Starts empty, so getEventInfoList and loadDataFromCache return an empty list, not null,
     * before any events are loaded.
     */
    private List<EventInfo> mEventInfoList = new ArrayList<>();
    private boolean mAlreadyRetried;
    private boolean mErrorBannerShown;
    private int mRefreshCount;

    public TmxEventListModel(Context context, TmxEventListRepoImpl repo, boolean prefetchEnabled,
                             TmxListDataStorage<TmxEventListResponseBody.TmEvent> storage) {
        mRepo = repo;
        mStorage = storage;
    }

    /**
     * The result goes to the listener, not to this model; the model changes only when the caller
     * passes the success text to handleResponse.
     */
    public void startLoadingList(TmxNetworkRequestListener listener) {
        mRepo.getEventList(listener);
    }

    /** Takes the events of a successful response and keeps them in the local file. */
    public void handleResponse(String response) {
        TmxEventListResponseBody body = TmxEventListResponseBody.fromJson(response);
        // A body that failed to parse or has no events key becomes an empty list. That list is
        // still saved below, so the file then holds no events rather than the older ones.
        mTmEvents = body == null || body.getEvents() == null ? new ArrayList<>() : body.getEvents();
        mStorage.saveDataToLocalFile(TmxConstants.Events.EVENTLIST_SER_FILENAME, mTmEvents);
        populateEventInfoList(mTmEvents);
    }

    public List<EventInfo> loadDataFromCache() {
        List<TmxEventListResponseBody.TmEvent> cached = mStorage.getLatestKnownDataFromLocalFile(TmxConstants.Events.EVENTLIST_SER_FILENAME);
        // With nothing cached, the list kept from earlier loads is returned unchanged, for example
        // the initial empty list on a first start.
        if (cached != null) {
            populateEventInfoList(cached);
        }
        return mEventInfoList;
    }

    public void populateEventInfoList(List<TmxEventListResponseBody.TmEvent> tmEvents) {
        mTmEvents = tmEvents;
        List<EventInfo> eventInfoList = new ArrayList<>();
        // One timestamp serves the whole pass, so every event is judged past or upcoming against
        // the same instant.
        long now = System.currentTimeMillis();
        for (TmxEventListResponseBody.TmEvent tmEvent : tmEvents) {
            eventInfoList.add(new EventInfo(tmEvent, now));
        }
        // The list is replaced, not cleared, so a list obtained earlier from getEventInfoList
        // keeps its old entries.
        mEventInfoList = eventInfoList;
    }

    public List<TmxEventListResponseBody.TmEvent> getTmEvents() {
        return mTmEvents;
    }

    public List<EventInfo> getEventInfoList() {
        return mEventInfoList;
    }

    /** Replaces the event of the same id. */
    public void updateEvent(EventInfo updatedEventInfo) {
        if (updatedEventInfo == null) {
            return;
        }
        // Every entry with the same id is replaced, not only the first. Two null ids count as
        // equal under TextUtils.equals, and an id not in the list changes nothing.
        for (int i = 0; i < mEventInfoList.size(); i++) {
            if (TextUtils.equals(mEventInfoList.get(i).mEventId, updatedEventInfo.mEventId)) {
                mEventInfoList.set(i, updatedEventInfo);
            }
        }
    }

    /** Sets each event's ticket count from the member's whole ticket list. */
    public void updateAllEvents(String memberId, List<? extends TmxEventTicketsResponseBody.EventTicket> eventTickets) {
        if (eventTickets == null) {
            return;
        }
        // Counts are recomputed from scratch. With tickets for events A, A and B, event A gets 2,
        // B gets 1, and an event C with no tickets is set to 0.
        for (EventInfo eventInfo : mEventInfoList) {
            int count = 0;
            for (TmxEventTicketsResponseBody.EventTicket ticket : eventTickets) {
                if (TextUtils.equals(ticket.mEventId, eventInfo.mEventId)) {
                    count++;
                }
            }
            eventInfo.mTicketCount = count;
        }
    }

    public boolean getAlreadyRetried() {
        return mAlreadyRetried;
    }

    public void setAlreadyRetried(boolean alreadyRetried) {
        mAlreadyRetried = alreadyRetried;
    }

    public boolean isErrorBannerShown() {
        return mErrorBannerShown;
    }

    public void setErrorBannerShown(boolean errorBannerShown) {
        mErrorBannerShown = errorBannerShown;
    }

    public int getRefreshCount() {
        return mRefreshCount;
    }

    public void incrementRefreshCount() {
        mRefreshCount++;
    }

    public void resetRefreshCount() {
        mRefreshCount = 0;
    }

    /** One event as the list shows it. */
    public static class EventInfo implements Parcelable {
        public String mEventId;
        public String mEventName;
        public String mVenueName;
        /** Start time in ms, 0 when unknown. */
        public long mEventTime;
        public boolean mIsPastEvent;
        public List<TmxEventListResponseBody.HostOrder> mHostOrders;
        public String tapEventId;
        private boolean mIsSeriesChild;
        public int mTicketCount;

        /**
         * Flattens the parsed event. A missing venue or date leaves the venue name null and the
         * time 0.
         */
        EventInfo(TmxEventListResponseBody.TmEvent tmEvent, long now) {
            mEventId = tmEvent.mEventId;
            mEventName = tmEvent.mEventName;
            mVenueName = tmEvent.mVenue == null ? null : tmEvent.mVenue.mName;
            mEventTime = parseTime(tmEvent.mEventDate == null ? null : tmEvent.mEventDate.mDateTime);
            // A time of 0 means unknown, so such an event is never marked past, even though 0 is
            // earlier than now.
            mIsPastEvent = mEventTime != 0 && mEventTime < now;
            mHostOrders = tmEvent.mHostOrders;
            tapEventId = tmEvent.tapEventId;
            mIsSeriesChild = tmEvent.isSeriesChild;
        }

        /**
         * Reads the fields in the exact order writeToParcel wrote them; a new field must be added
         * at the same place in both methods.
         */
        @SuppressWarnings("unchecked")
        protected EventInfo(Parcel in) {
            mEventId = in.readString();
            mEventName = in.readString();
            mVenueName = in.readString();
            mEventTime = in.readLong();
            mIsPastEvent = in.readInt() == 1;
            // The cast is unchecked because readSerializable returns a Serializable. The list was
            // written as an ArrayList of Serializable HostOrder items.
            mHostOrders = (List<TmxEventListResponseBody.HostOrder>) in.readSerializable();
            tapEventId = in.readString();
            mIsSeriesChild = in.readInt() == 1;
            mTicketCount = in.readInt();
        }

        /**
         * Parses UTC text of the date field's form into epoch milliseconds; null or unparsable
         * text gives 0. A new SimpleDateFormat is built on each call because the class keeps
         * mutable parse state.
         */
        private static long parseTime(String dateTime) {
            if (dateTime == null) {
                return 0;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(dateTime).getTime();
            } catch (ParseException e) {
                return 0;
            }
        }

        public boolean isSeriesChild() {
            return mIsSeriesChild;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mEventId);
            dest.writeString(mEventName);
            dest.writeString(mVenueName);
            dest.writeLong(mEventTime);
            dest.writeInt(mIsPastEvent ? 1 : 0);
            // Copied into an ArrayList because writeSerializable needs a Serializable object, and
            // the List type does not promise one.
            dest.writeSerializable(mHostOrders == null ? null : new ArrayList<>(mHostOrders));
            dest.writeString(tapEventId);
            dest.writeInt(mIsSeriesChild ? 1 : 0);
            dest.writeInt(mTicketCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
            @Override
            public EventInfo createFromParcel(Parcel in) {
                return new EventInfo(in);
            }

            @Override
            public EventInfo[] newArray(int size) {
                return new EventInfo[size];
            }
        };
    }
}
