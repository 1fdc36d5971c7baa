package com.dranotix.authenticationsdk.internal.customtabs

import android.content.pm.ResolveInfo

/**
 * What the installed web browsers offer for the login page.
 */
sealed class WebBrowserAppTypes {

    object NoWebBrowserAppsAvailable : WebBrowserAppTypes()

    object NoCustomTabCompatibleAppsAvailable : WebBrowserAppTypes()

    /**
     * Holds the resolve info of each browser that supports Custom Tabs.
     */
    class CustomTabCompatibleAppsAvailable(val packages: List<ResolveInfo>) : WebBrowserAppTypes()
}
