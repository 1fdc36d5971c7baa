/*
 * Reads the AccessToken child's text from an auth token node once at construction and returns it
 * unchanged from getAccessToken.
 */
package com.belravel.nba.mobile.home.dma;

import com.belravel.common.android.xml.Node;

/**
 * The sign-on server's auth token: &lt;AuthToken&gt;&lt;AccessToken&gt;JWT&lt;/AccessToken&gt;&lt;/AuthToken&gt;.
 */
public class AuthTokenData {

    private final String accessToken;

    public AuthTokenData(Node node) {
        accessToken = node.getTextForChild("AccessToken");
    }

    public String getAccessToken() {
        return accessToken;
    }
}
