/*
 * Makes a view intent for url that signs the page in with the host backend's access token, sent as
 * the cookie cookieName=token. The cookie is stored in the WebView CookieManager for cookieDomain
 * and also attached as a Cookie header through Browser.EXTRA_HEADERS; starting the intent is left
 * to the caller.
 */
package com.dranotix.tickets.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.webkit.CookieManager;

import com.dranotix.tickets.login.TMLoginApi;
import com.dranotix.tickets.login.TokenManager;

/** Opens a web page signed in through a cookie holding the member's host token. */
public class CookieResolver {

    public Intent openWebWithCookie(Context context, String cookieDomain, String url, String cookieName) {
        String cookie = cookieName + "=" + TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.HOST);
        CookieManager.getInstance().setCookie(cookieDomain, cookie);
        Bundle headers = new Bundle();
        headers.putString("Cookie", cookie);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Browser.EXTRA_HEADERS, headers);
        return intent;
    }
}
