/*
 * CustomTabsService reports a connected client or a lost connection here.
 */
package com.dranotix.authenticationsdk.internal.customtabs

import androidx.browser.customtabs.CustomTabsClient

interface CustomTabsConnectionCallback {

    fun onConnect(client: CustomTabsClient)

    fun onDisconnect()
}
