/*
 * setView must come before start, since start calls the view and would throw on a null one. start
 * shows the ticket first, then sends the shown analytics with its event ID.
 */
package com.dranotix.tickets.event_tickets.details;

/** Shows the model's ticket and reports that its details were shown. */
class TmxTicketDetailsPresenter {

    private final TmxTicketDetailsModel mModel;
    private TmxTicketDetailsContract.View mView;

    TmxTicketDetailsPresenter(TmxTicketDetailsModel model) {
        mModel = model;
    }

    void setView(TmxTicketDetailsContract.View view) {
        mView = view;
    }

    void start() {
        mView.displayTicketDetails(mModel.mEventTicket);
        mView.sendTicketDetailsScreenShownAnalytics(mModel.mEventTicket.mEventId);
    }

    int getColumnCount() {
        return mModel.mColumnCount;
    }
}
