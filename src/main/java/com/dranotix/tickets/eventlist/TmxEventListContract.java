/*
 * The event list screen and its presenter talk through this pair. The presenter drives View to
 * show events, the empty screen, progress, error banners, invites and an expired session. The
 * screen calls Presenter to start, load, refresh and update events.
 */
package com.dranotix.tickets.eventlist;

import com.dranotix.tickets.customui.ErrorBannerHelper;
import com.dranotix.tickets.customui.TmxSnackbar;
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.tickets.eventlist.TmxEventListModel.EventInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface TmxEventListContract {

    interface View {
        void displayData(List<EventInfo> eventInfoList);

        void displayData(EventsData eventsData);

        void displayEmptyScreen();

        void displayProgress(boolean showProgress);

        void reportError(boolean hasEncounteredError);

        /**
         * retryCallback is a Kotlin Function0, so a Kotlin lambda fits directly, while Java code
         * must return Unit.INSTANCE.
         */
        void displayErrorBanner(ErrorBannerHelper.ErrorType errorType, int statusCode, long lastUpdate, boolean alreadyRetried, Function0<Unit> retryCallback);

        void displayErrorBanner(String text1, String text2, double codeError, TmxSnackbar.ButtonType buttonType, int vShift);

        void loadInvites(boolean isEmpty);

        void showExpiredSession();
    }

    interface Presenter {
        void start();

        void updateEvent(EventInfo updatedEventInfo);

        /**
         * The wildcard accepts a list of EventTicket or of any subclass of it.
         */
        void updateAllEvents(List<? extends TmxEventTicketsResponseBody.EventTicket> eventTickets);

        void loadEvents(boolean isConnected);

        void onFinishedLoading(List<EventInfo> eventInfoList);

        void displayErrorBanner(ErrorBannerHelper.ErrorType errorType, int statusCode);

        void refreshEventList(boolean isConnected);

        List<TmxEventListResponseBody.TmEvent> getAllTmEvents();
    }
}
