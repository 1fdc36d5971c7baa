package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.xml.Node;

/**
 * A card of a cards list: &lt;Card Title Subtitle ImageUrl ClickthroughUrl/&gt;; a tap opens its link.
 */
public class Card {

    public final String title;
    public final String subtitle;
    public final String imageUrl;
    public final String clickthroughUrl;

    public Card(Node node) {
        title = node.getAttributeWithName("Title");
        subtitle = node.getAttributeWithName("Subtitle");
        imageUrl = node.getAttributeWithName("ImageUrl");
        clickthroughUrl = node.getAttributeWithName("ClickthroughUrl");
    }
}
