package com.dranotix.authenticationsdk.internal.customtabs

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection

/**
 * The connection to a browser's Custom Tabs service; it hands the connected client and the loss of
 * the connection on to the callback.
 */
class CustomTabsService(private val callback: CustomTabsConnectionCallback) : CustomTabsServiceConnection() {

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        callback.onConnect(client)
    }

    /**
     * The platform calls this when the browser's service goes away, not on unbind.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        callback.onDisconnect()
    }
}
