package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.belravel.nba.mobile.draft.results.data.Pick;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A card of a cards list: &lt;Card Title Subtitle ImageUrl ClickthroughUrl/&gt;; a tap opens its link.
 * A card with a &lt;Pick&gt; child (the pick's JSON) is a draft pick card, styled by its
 * &lt;Style/&gt; child. Event cards and inline ad cards are made from their event or ad.
 */
public class Card extends ShadowCard {

    public final String title;
    public final String subtitle;
    public final String imageUrl;
    public final String clickthroughUrl;
    public final boolean isAd;

    public Card(Node node) {
        title = node.getAttributeWithName("Title");
        subtitle = node.getAttributeWithName("Subtitle");
        imageUrl = node.getAttributeWithName("ImageUrl");
        clickthroughUrl = node.getAttributeWithName("ClickthroughUrl");
        isAd = false;
        // A card without a Pick child keeps null data; malformed pick JSON makes Gson throw from
        // this constructor.
        Node pick = node.getChildWithName("Pick");
        if (pick != null)
            setData(new Gson().fromJson(pick.getText(), Pick.class));
        // With no Style child, the node is null and the card gets the app's default colours.
        setStyle(new Style(node.getChildWithName("Style")));
    }

    /** An event's card: its name, then its date and time and its venue. */
    public Card(VenueEvent event) {
        title = event.name;
        // Locale.US keeps day and month names in English; the time zone is the device's. E.g.
        // 2026-12-20T19:00:00Z in UTC gives "Sun, Dec 20, 7:00 PM".
        String date = new SimpleDateFormat("EEE, MMM d, h:mm a", Locale.US).format(event.date);
        subtitle = event.venue == null ? date : date + " · " + event.venue;
        imageUrl = event.imageUrl;
        clickthroughUrl = event.clickthroughUrl;
        isAd = false;
    }

    /** An ad's card: its title and image; a tap opens its clickthrough. */
    public Card(AdsData.Ad ad, boolean isAd) {
        title = ad.title;
        subtitle = null;
        imageUrl = ad.image_url;
        clickthroughUrl = ad.clickthrough_url;
        this.isAd = isAd;
    }
}
