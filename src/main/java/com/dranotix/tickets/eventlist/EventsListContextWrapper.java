/*
 * The presenter of the event list reaches its screen through these methods. They cover the stored
 * event list, the member ID, the last-update time and the banner texts. They also cover alert
 * messages, re-fetching member info and the fragment itself.
 */
package com.dranotix.tickets.eventlist;

import com.dranotix.tickets.common.TmxAlertMessageResponseObject;
import com.dranotix.tickets.datastore.TmxListDataStorage;

import java.util.List;

/** What the event list presenter needs of its screen. */
public interface EventsListContextWrapper {
    TmxListDataStorage<TmxEventListResponseBody.TmEvent> getTmxListDataStorage();

    String getCurrentMemberId();

    void checkIfShowWebURL();

    long getLastUpdate();

    String makeIntervalTimeText(long passed);

    String bannerLine1(String agoText);

    String bannerLine2();

    void logLastUpdate();

    boolean regetMemberInfoIfDirty();

    void processTmxAlertMessages(List<TmxAlertMessageResponseObject> alertMessages);

    EventsFragment getFragment();
}
