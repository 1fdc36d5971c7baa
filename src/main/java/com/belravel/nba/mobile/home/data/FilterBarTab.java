package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

/**
 * A tab of the home waistband: &lt;Tab Title ListType Path MediaPath CardPath League Action/&gt;.
 * The list type says which page the tab shows; the action link carries the page's query
 * parameters.
 */
public class FilterBarTab {

    /**
     * Names must match the feed's ListType values exactly, case included.
     */
    public enum ListType {
        WEBSITE, MEDIA, CARDS, HIGHLIGHTS, SCHEDULE, SCORES, LIVE, CAMS_LIVE, EVENTS, DRIVES, AGGREGATE, INJURY, STANDINGS,
        COACHES, TEAM_STATS, DEPTH, PLAYER_CARDS, NEWS, PLAY_BY_PLAY, ROSTER_CAROUSEL,
        /** A list type this app doesn't know. */
        DEFAULT
    }

    public final Node node;
    public final String title;
    public final ListType list_type;
    public final String path;
    public final String mediaPath;
    public final String card_path;
    public final String league;
    private final String action;

    /**
     * Reads every attribute once; later changes to the node don't reach these fields.
     */
    public FilterBarTab(Node node) {
        this.node = node;
        title = node.getAttributeWithName("Title");
        list_type = listType(node.getAttributeWithName("ListType"));
        path = node.getAttributeWithName("Path");
        mediaPath = node.getAttributeWithName("MediaPath");
        card_path = node.getAttributeWithName("CardPath");
        league = node.getAttributeWithName("League");
        action = node.getAttributeWithName("Action");
    }

    /**
     * An absent, unknown or differently cased name gives DEFAULT, so a new list type from the feed
     * never fails parsing.
     */
    private static ListType listType(String name) {
        for (ListType type : ListType.values()) {
            if (type.name().equals(name))
                return type;
        }
        return ListType.DEFAULT;
    }

    /** The tab's action link, or null when it has none. */
    public YCUrl getAction() {
        // A new link object is built on each call.
        return action == null ? null : new YCUrl(action);
    }
}
