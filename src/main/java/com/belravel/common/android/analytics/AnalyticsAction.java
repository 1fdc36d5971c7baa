package com.belravel.common.android.analytics;

/**
 * An action the user saw or took within an analytics session, on a screen (major, minor), about a
 * titled item.
 */
public class AnalyticsAction {

    public enum ActionType {
        AD_PREROLL_IMP, AD_PREROLL_25, AD_PREROLL_50, AD_PREROLL_75, AD_PREROLL_100, AD_PREROLL_SKIP, AD_PREROLL_CLICK
    }

    public final String sessionId;
    public final ActionType type;
    public final String major;
    public final String minor;
    public final String title;
    /**
     * May be null; registerAction then leaves it out of the log line.
     */
    public final String reference;

    /**
     * Package-private: outside this package, actions come from Session.getEvent, which fills in
     * the session id.
     */
    AnalyticsAction(String sessionId, ActionType type, String major, String minor, String title, String reference) {
        this.sessionId = sessionId;
        this.type = type;
        this.major = major;
        this.minor = minor;
        this.title = title;
        this.reference = reference;
    }
}
