package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed's waistband, the tab bar under the headlines:
 * &lt;Waistband&gt;&lt;Style .../&gt;&lt;Tab .../&gt;...&lt;/Waistband&gt;.
 */
public class WaistbandData {

    public final List<FilterBarTab> cardTabs = new ArrayList<>();
    public final Node styleNode;

    /**
     * Tabs keep their order in the feed. styleNode is null when there is no Style element.
     */
    public WaistbandData(Node node) {
        styleNode = node.getChildWithName("Style");
        for (Node tab : node.getChildrenWithName("Tab"))
            cardTabs.add(new FilterBarTab(tab));
    }
}
