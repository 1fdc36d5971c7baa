package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobileapp.BuildConfig;

/**
 * The version feed: &lt;Version Latest="versionCode" Minimum="versionCode" Type="POPUP|WEB" Url="..."&gt;
 * message&lt;/Version&gt;. An update is available below the latest version and required below the
 * minimum one.
 */
public class VersionData {

    public enum UpgradeType { POPUP, WEB }

    public final boolean updateAvailable;
    public final boolean updateRequired;
    public final UpgradeType popupType;
    public final String url;
    public final String message;

    public VersionData(Node node) {
        // Comparisons are strict. With version code 120, Latest 125 and Minimum 110, an update is
        // available but not required; at 125 neither holds.
        updateAvailable = BuildConfig.VERSION_CODE < Integer.parseInt(node.getAttributeWithName("Latest"));
        // A missing or non-numeric Latest or Minimum throws NumberFormatException.
        updateRequired = BuildConfig.VERSION_CODE < Integer.parseInt(node.getAttributeWithName("Minimum"));
        // A Type other than POPUP or WEB throws.
        popupType = UpgradeType.valueOf(node.getAttributeWithName("Type"));
        url = node.getAttributeWithName("Url");
        message = node.getText();
    }
}
