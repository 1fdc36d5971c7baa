/*
 * Holds one mode's settings, either passed in directly or read from the attributes of a node in
 * the modes feed.
 */
package com.belravel.common.android.mode;

import com.belravel.common.android.xml.Node;

/**
 * One of the app's modes (league or venue): its feeds' URLs and the titlebar logo it shows.
 */
public class Mode {

    /**
     * None of the fields has a setter, so a Mode does not change after the constructor fills it.
     */
    private String id;
    private String name;
    private String baseUrl;
    private String cardsUrl;
    private String adServerUrl;
    private String titlebarLogoUrl;
    /**
     * Both flags come from the Default and ShowInSwitcher attributes when built from a node.
     */
    private boolean isDefault;
    private boolean showInSwitcher;

    public Mode(String id, String name, String baseUrl, String cardsUrl, String adServerUrl, String titlebarLogoUrl,
                boolean isDefault, boolean showInSwitcher) {
        this.id = id;
        this.name = name;
        this.baseUrl = baseUrl;
        this.cardsUrl = cardsUrl;
        this.adServerUrl = adServerUrl;
        this.titlebarLogoUrl = titlebarLogoUrl;
        this.isDefault = isDefault;
        this.showInSwitcher = showInSwitcher;
    }

    /** A mode of the modes feed: &lt;Mode Id Name BaseUrl CardsUrl AdServerUrl TitlebarLogoUrl Default ShowInSwitcher/&gt;. */
    public Mode(Node node) {
        // Each field takes the attribute of the same name; the two flags are read through
        // getBooleanAttributeWithName rather than parsed here.
        this(node.getAttributeWithName("Id"), node.getAttributeWithName("Name"), node.getAttributeWithName("BaseUrl"),
                node.getAttributeWithName("CardsUrl"), node.getAttributeWithName("AdServerUrl"), node.getAttributeWithName("TitlebarLogoUrl"),
                node.getBooleanAttributeWithName("Default"), node.getBooleanAttributeWithName("ShowInSwitcher"));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCardsUrl() {
        return cardsUrl;
    }

    public String getAdServerUrl() {
        return adServerUrl;
    }

    public String getTitlebarLogoUrl() {
        return titlebarLogoUrl;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isShownInSwitcher() {
        return showInSwitcher;
    }

    @Override
    public String toString() {
        // The id followed by the name in brackets, e.g. id "a1" and name "League" give "a1
        // (League)".
        return id + " (" + name + ")";
    }
}
