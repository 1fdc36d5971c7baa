package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * A headline of the home feed: &lt;Headline Id Type Title ImageUrl VideoUrl/&gt;; a BOXSCORE
 * headline's id is its game's.
 */
public class HeadlineItem {

    public final String id;
    public final HeadlineItemType type;
    public final String title;
    public final String imageUrl;
    public final String videoUrl;

    /**
     * A BOXSCORE item's id is used as the key for its game's stats.
     */
    public HeadlineItem(Node node) {
        id = node.getAttributeWithName("Id");
        // A missing Type, or one that isn't BOXSCORE or MEDIA, throws here and fails the whole
        // feed.
        type = HeadlineItemType.valueOf(node.getAttributeWithName("Type"));
        title = node.getAttributeWithName("Title");
        imageUrl = node.getAttributeWithName("ImageUrl");
        videoUrl = node.getAttributeWithName("VideoUrl");
    }
}
