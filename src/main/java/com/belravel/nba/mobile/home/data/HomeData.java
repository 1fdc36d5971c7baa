/*
 * Turns a home feed node into headline items, cards, a DMA check and gameday state. The
 * constructor reads each section on its own. A missing Headlines or Cards section leaves its list
 * empty. A missing DMA still yields a DMANode, disabled, with null strings and empty lists. A
 * missing Gameday leaves isGameday true with a null date and text.
 */
package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.cards.Card;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The home feed:
 * <pre>
 * &lt;Home&gt;
 *   &lt;Headlines&gt;&lt;Headline .../&gt;...&lt;/Headlines&gt;
 *   &lt;Gameday IsGameday="false" GameDate="2026-12-20T19:00:00Z"&gt;unavailable text&lt;/Gameday&gt;
 *   &lt;DMA Enabled Url WebSiteUrl CurrentGameShieldId&gt;&lt;AllowedNetwork&gt;FOX&lt;/AllowedNetwork&gt;
 *     &lt;AllowedAuthorization&gt;free&lt;/AllowedAuthorization&gt;&lt;/DMA&gt;
 *   &lt;Cards&gt;&lt;Card .../&gt;...&lt;/Cards&gt;
 * &lt;/Home&gt;
 * </pre>
 */
public class HomeData {

    /** The local-market streaming check of the current game. */
    public static class DMANode {
        public final boolean isEnabled;
        public final String url;
        public final String webSiteUrl;
        public final String currentGameShieldId;
        public final List<String> allowedNetworks = new ArrayList<>();
        public final List<String> allowedAuthorizations = new ArrayList<>();

        DMANode(Node node) {
            isEnabled = node != null && node.getBooleanAttributeWithName("Enabled");
            url = node == null ? null : node.getAttributeWithName("Url");
            webSiteUrl = node == null ? null : node.getAttributeWithName("WebSiteUrl");
            currentGameShieldId = node == null ? null : node.getAttributeWithName("CurrentGameShieldId");
            // Final fields must be set on every path, so the null checks are repeated per field
            // above before this return skips the child lists.
            if (node == null)
                return;
            // Child texts are kept in document order, duplicates included.
            for (Node network : node.getChildrenWithName("AllowedNetwork"))
                allowedNetworks.add(network.getText());
            for (Node authorization : node.getChildrenWithName("AllowedAuthorization"))
                allowedAuthorizations.add(authorization.getText());
        }
    }

    public final List<HeadlineItem> headlineItems = new ArrayList<>();
    public final List<Card> cards = new ArrayList<>();
    /**
     * Never null, since the constructor always builds one, even without a DMA child.
     */
    public final DMANode dmaNode;
    public boolean isGameday = true;
    public Date gameDate;
    public String gamedayUnavailableText;

    public HomeData(Node node) throws ParseException {
        Node headlines = node.getChildWithName("Headlines");
        if (headlines != null) {
            // Only Headline children of Headlines are read; other elements are skipped.
            for (Node headline : headlines.getChildrenWithName("Headline"))
                headlineItems.add(new HeadlineItem(headline));
        }
        Node cardsNode = node.getChildWithName("Cards");
        if (cardsNode != null) {
            for (Node card : cardsNode.getChildrenWithName("Card"))
                cards.add(new Card(card));
        }
        dmaNode = new DMANode(node.getChildWithName("DMA"));
        Node gameday = node.getChildWithName("Gameday");
        if (gameday != null) {
            isGameday = gameday.getBooleanAttributeWithName("IsGameday");
            // GameDate is parsed as ISO 8601. A parse failure ends the constructor with the lists
            // already filled, but the object is never returned.
            gameDate = DateFormatter.parseIso8601(gameday.getAttributeWithName("GameDate"));
            gamedayUnavailableText = gameday.getText();
        }
    }
}
