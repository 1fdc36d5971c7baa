/*
 * Runs loading, refresh throttling and error handling for the event list. Results reach the view
 * only as ViewActions dispatched through EventsViewDataManager for the fragment, not by direct
 * view calls. The model holds the state shared across calls: the event list, the refresh count,
 * the retried flag and the banner-shown flag. A load starts with loadEvents, which either reads
 * the cache or hands mEventsListener to the model. The listener then ends in onFinishedLoading,
 * which splits the list into upcoming and past halves and hides the spinner.
 */
package com.dranotix.tickets.eventlist;

import android.text.TextUtils;

import com.dranotix.tickets.Event;
import com.dranotix.tickets.TicketsOrderDelegate;
import com.dranotix.tickets.TmxConstants;
import com.dranotix.tickets.base.BasePresenter;
import com.dranotix.tickets.common.TmxAlertMessageResponseObject;
import com.dranotix.tickets.customui.ErrorBannerHelper;
import com.dranotix.tickets.customui.TmxSnackbar;
import com.dranotix.tickets.event_tickets.EventsPresenterDataManager;
import com.dranotix.tickets.event_tickets.EventsViewDataManager;
import com.dranotix.tickets.event_tickets.PresenterActions;
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.tickets.event_tickets.ViewActions;
import com.dranotix.tickets.eventlist.TmxEventListModel.EventInfo;
import com.dranotix.tickets.eventlist.TmxEventListResponseBody.TmEvent;
import com.dranotix.tickets.network.TmxNetworkRequestListener;
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton;
import com.dranotix.tickets.util.Log;
import com.dranotix.tickets.util.TmEventPresenceKt;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

final class TmxEventListPresenter extends BasePresenter<TmxEventListContract.View> implements TmxEventListContract.Presenter {

    private static final String TAG = TmxEventListPresenter.class.getSimpleName();

    private TmxEventListModel mModel;
    private EventsListContextWrapper mContextWrapper;

    TmxEventListPresenter(EventsListContextWrapper contextWrapper, TmxEventListModel model) {
        this.mContextWrapper = contextWrapper;
        this.mModel = model;
    }

    @Override
    public void start() {
        // Loading is requested as a LoadEvents action through EventsPresenterDataManager, keyed by
        // the fragment, rather than by calling loadEvents here.
        EventsPresenterDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), PresenterActions.LoadEvents.INSTANCE);
    }

    @Override
    public void updateEvent(EventInfo updatedEventInfo) {
        // The whole model list is rendered again after the change, so both tab halves are rebuilt
        // from it.
        mModel.updateEvent(updatedEventInfo);
        displayData(mModel.getEventInfoList());
    }

    /**
     * The same list is filtered twice, once per screen type, and both halves go out in one
     * EventsData; each tab's view keeps only the half matching its own screen type.
     */
    private void displayData(List<EventInfo> eventInfoList) {
        final EventData upcomingEvents = new EventData(EventsDataManagerKt.getEventsFilteredBy(
            eventInfoList, EventsScreenType.UPCOMING), EventsScreenType.UPCOMING);
        final EventData pastEvents = new EventData(EventsDataManagerKt.getEventsFilteredBy(
            eventInfoList, EventsScreenType.PAST), EventsScreenType.PAST);
        EventsData eventsData = new EventsData(upcomingEvents, pastEvents);
        EventsViewDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), new ViewActions.DisplayEventsData(eventsData));
    }

    @Override
    public void updateAllEvents(List<? extends TmxEventTicketsResponseBody.EventTicket> eventTickets) {
        // The member id is read at call time and passed to the model along with the tickets.
        String memberId = mContextWrapper.getCurrentMemberId();
        mModel.updateAllEvents(memberId, eventTickets);
        displayData(mModel.getEventInfoList());
    }

    @Override
    public void loadEvents(boolean isConnected) {
        // The spinner is shown before either branch runs; both paths hide it again, mostly
        // through onFinishedLoading.
        EventsViewDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), new ViewActions.DisplayProgress(true));
        if (!isConnected) {
            // Offline path: a no-connection banner with status 0 is shown, then the cached list
            // goes straight through onFinishedLoading, which hides the spinner.
            displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_NO_CONNECTION, 0);
            onFinishedLoading(mModel.loadDataFromCache());
        } else {
            // Online path returns at once; the result arrives later through mEventsListener.
            mModel.startLoadingList(mEventsListener);
        }
        // Runs on both paths without waiting for the network response.
        mContextWrapper.checkIfShowWebURL();
    }

    @Override
    public void onFinishedLoading(List<EventInfo> eventInfoList) {
        // Order is spinner off, list shown, then invites requested with an isEmpty flag, so an
        // empty list sends true; the list must not be null.
        EventsViewDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), new ViewActions.DisplayProgress(false));
        displayData(eventInfoList);
        EventsViewDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), new ViewActions.LoadInvites(eventInfoList.isEmpty()));
    }

    @Override
    public void displayErrorBanner(ErrorBannerHelper.ErrorType errorType, int statusCode) {
        if (mContextWrapper != null) {
            EventsViewDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), new ViewActions.DisplayErrorBanner(
                errorType, statusCode, mContextWrapper.getLastUpdate(), mModel.getAlreadyRetried(), () -> {
                Log.d(TAG, "Retry the eventList request");
                mModel.setAlreadyRetried(true);
                EventsViewDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), new ViewActions.DisplayProgress(true));
                mModel.startLoadingList(mEventsListener);
                return Unit.INSTANCE;
            }));
        }
    }

    @Override
    public void refreshEventList(boolean isConnected) {
        if (isConnected) {
            // While member info is being fetched again, the spinner is stopped and no load starts;
            // the refresh count is left unchanged.
            if (mContextWrapper.regetMemberInfoIfDirty()) {
                EventsViewDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), new ViewActions.DisplayProgress(false));
                return;
            }

            // Example: with count 0 the check is skipped, a load runs and the count becomes 1.
            // With count 1 and 45 s since the last update, 45000 < 60000, so the refresh is
            // refused. With count 2 or more the limit is 300000 ms.
            if (mModel.getRefreshCount() > 0) {
                long now = System.currentTimeMillis();
                long lastUpdate = mContextWrapper.getLastUpdate();
                // Repeated refreshes are throttled: 1 minute after the first one, 5 minutes after later ones
                long timeout = mModel.getRefreshCount() > 1 ? 300000L : 60000L;
                // onResponse is the path here that calls logLastUpdate, so this measures time
                // since the last update the context wrapper recorded.
                long durationSinceLastUpdate = now - lastUpdate;
                Log.d(TAG, "Refresh limit: " + timeout / 1000 + " seconds. Time since last update: " + durationSinceLastUpdate / 1000.0 + " seconds");
                if (durationSinceLastUpdate < timeout) {
                    // The flag lets the throttle banner appear only once per refused stretch; it
                    // is cleared when a refresh passes the check.
                    if (!mModel.isErrorBannerShown()) {
                        String timeSinceLastUpdateText = mContextWrapper.makeIntervalTimeText(durationSinceLastUpdate);
                        String errorBannerText1 = mContextWrapper.bannerLine1(timeSinceLastUpdateText);
                        String errorBannerText2 = mContextWrapper.bannerLine2();
                        EventsViewDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), new ViewActions.DisplayErrorBanner2(
                                errorBannerText1,
                                errorBannerText2,
                                0.0,
                                TmxSnackbar.ButtonType.BUTTON_OK, 0));
                        mModel.setErrorBannerShown(true);
                    }
                    EventsViewDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), new ViewActions.DisplayProgress(false));
                    return;
                }
            }

            // The flag is cleared and the count raised before loading, so the next refresh is
            // measured against the longer limit when the count is above 1.
            mModel.setErrorBannerShown(false);
            mModel.incrementRefreshCount();
            loadEvents(true);
        } else {
            // Unlike loadEvents(false), this offline refresh shows no cached data; it only stops
            // the spinner and shows the banner.
            EventsViewDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), new ViewActions.DisplayProgress(false));
            displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_NO_CONNECTION, 0);
        }
    }

    @Override
    public List<TmxEventListResponseBody.TmEvent> getAllTmEvents() {
        // Callers always get a list, empty when the model has none.
        return mModel.getTmEvents() != null ? mModel.getTmEvents() : Collections.emptyList();
    }

    public void forceEventsRefresh(Boolean isConnectedToInternet) {
        // When the reset count is zero, refreshEventList skips the throttle and loads at once; a
        // null argument throws when it is unboxed.
        mModel.resetRefreshCount();
        refreshEventList(isConnectedToInternet);
    }

    private void sendEventsToPresenceOrderDelegate(List<TmEvent> tmEventList) {
        // Nothing is sent without a registered delegate; with one, it is always notified, with an
        // empty list when the input is null or empty.
        TicketsOrderDelegate delegate = TicketsSDKSingleton.INSTANCE.getOrderDelegate();
        if (delegate != null) {
            List<Event> events = new ArrayList<>();
            if (tmEventList != null && !tmEventList.isEmpty()) {
                for (TmEvent tmEvent : tmEventList) {
                    events.add(TmEventPresenceKt.toPresenceEvent(tmEvent));
                }
            }
            delegate.didUpdateEvents(events);
        }
    }

    private List<TmxEventListResponseBody.TmEvent> getEventsByResponse(String response) {
        // Unparseable JSON yields an empty list instead of null.
        TmxEventListResponseBody eventListResponse = TmxEventListResponseBody.fromJson(response);
        if (eventListResponse == null) {
            return Collections.emptyList();
        }

        return eventListResponse.getEvents();
    }

    private void onExpiredSession() {
        // The spinner is stopped before the session-expired dialog is requested.
        EventsViewDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), new ViewActions.DisplayProgress(false));
        EventsViewDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), ViewActions.ShowExpiredSession.INSTANCE);
    }

    /**
     * Shared by the first load and the banner retry, so both share one response path.
     */
    private final TmxNetworkRequestListener mEventsListener = new TmxNetworkRequestListener() {
        @Override
        public void onResponse(String response) {
            Log.d(TAG, "onResponse() called with: response = [" + response + "]");
            // The model is updated before the update time is logged and before the delegate and
            // view are told, so all of them see the new list.
            mModel.handleResponse(response);
            mContextWrapper.logLastUpdate();
            sendEventsToPresenceOrderDelegate(getEventsByResponse(response));
            onFinishedLoading(mModel.getEventInfoList());
        }

        @Override
        public void onError(int responseCode, String errorResponse) {
            Log.d(TAG, "onError() called with: statusCode = [" + responseCode + "], error = [" + errorResponse + "]");
            // A 401 ends here: no failure banner, no alert messages and no local-file fallback.
            if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                onExpiredSession();
                return;
            }
            // Every error other than 401 gets this banner, including the empty -1 case below.
            displayErrorBanner(ErrorBannerHelper.ErrorType.ERROR_BANNER_GET_EVENTS_FAILED, responseCode);
            // A -1 code with no body hides the spinner and is reported as an error without
            // parsing, skipping the local-file fallback.
            if (responseCode == -1 && TextUtils.isEmpty(errorResponse)) {
                Log.d(TAG, "Volley reports an empty error");
                EventsViewDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), new ViewActions.DisplayProgress(false));
                EventsViewDataManager.INSTANCE.dispatch(mContextWrapper.getFragment(), new ViewActions.ReportError(false));
                return;
            }
            // Alert messages are forwarded only when the error body parses.
            TmxEventListErrorResponseBody eventListErrorResponse = TmxEventListErrorResponseBody.fromJson(errorResponse);
            if (eventListErrorResponse != null) {
                List<TmxAlertMessageResponseObject> alertMessages = eventListErrorResponse.getAlertMessages();
                mContextWrapper.processTmxAlertMessages(alertMessages);
            }

            // When the stored file yields data, the model and delegate are refreshed from it;
            // otherwise the model keeps its current list, which onFinishedLoading then shows.
            List<TmEvent> localData = mContextWrapper.getTmxListDataStorage().getLatestKnownDataFromLocalFile(TmxConstants.Events.EVENTLIST_SER_FILENAME);
            if (localData != null) {
                mModel.populateEventInfoList(localData);
                sendEventsToPresenceOrderDelegate(localData);
            }
            onFinishedLoading(mModel.getEventInfoList());
        }
    };
}
