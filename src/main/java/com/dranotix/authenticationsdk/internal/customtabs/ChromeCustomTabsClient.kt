/*
 * Opens a login URL in a Custom Tab styled with the SDK color theme, after checking which
 * installed apps handle web links and which of those expose a Custom Tabs service. bind connects
 * to the Chrome package's Custom Tabs service, and the callbacks onConnect and onDisconnect store
 * or clear the client, which is warmed up as soon as it arrives. showLogin sorts the installed
 * browsers into three outcomes and either reports the result or calls openTab. openTab reuses a
 * lazily created session when a client is connected and launches without one otherwise, and unbind
 * drops the connection, client and session together.
 */
package com.dranotix.authenticationsdk.internal.customtabs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import androidx.browser.customtabs.CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.drawable.toBitmap

import com.dranotix.authenticationsdk.R
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.authenticationsdk.internal.customtabs.WebBrowserAppTypes.CustomTabCompatibleAppsAvailable
import com.dranotix.authenticationsdk.internal.customtabs.WebBrowserAppTypes.NoCustomTabCompatibleAppsAvailable
import com.dranotix.authenticationsdk.internal.customtabs.WebBrowserAppTypes.NoWebBrowserAppsAvailable

import android.content.pm.ResolveInfo

import timber.log.Timber

class ChromeCustomTabsClient(private val colorTheme: TMAuthentication.ColorTheme) : CustomTabsConnectionCallback {

    /**
     * Connection object handed to bindCustomTabsService; it is non-null only between bind and
     * unbind, and unbind does nothing without it.
     */
    private var customTabsService: CustomTabsService? = null
    /**
     * Set by onConnect and cleared by onDisconnect or unbind; getSession derives the session from
     * it, so the two are always cleared together.
     */
    private var customTabsClient: CustomTabsClient? = null
    private var customTabsSession: CustomTabsSession? = null

    fun bind(activity: Activity) {
        // A connected client means a binding already exists, so a second bind is skipped.
        if (customTabsClient != null) {
            return
        }

        customTabsService = CustomTabsService(this)
        // The binding always targets the Chrome package, whichever compatible package showLogin
        // later launches.
        CustomTabsClient.bindCustomTabsService(activity, "com.android.chrome", customTabsService!!)
    }

    fun unbind(activity: Activity) {
        val service = customTabsService ?: return

        activity.unbindService(service)
        customTabsClient = null
        customTabsSession = null
        customTabsService = null
    }

    override fun onConnect(client: CustomTabsClient) {
        customTabsClient = client
        // Warmup flags must be 0; this lets the browser start up before the first launch.
        customTabsClient?.warmup(0L)
    }

    override fun onDisconnect() {
        customTabsClient = null
        customTabsSession = null
    }

    fun showLogin(
        activity: Activity,
        url: String,
        noCustomTabCompatibleCallback: (NoCustomTabCompatibleAppsAvailable) -> Unit
    ) {
        val webBrowserAppTypes = getInstalledWebBrowserAppTypes(activity)

        // With no browser at all the failure is only logged, while a lack of Custom Tabs support
        // is also passed to the caller's callback.
        when (webBrowserAppTypes) {
            is NoWebBrowserAppsAvailable -> {
                Timber.e("Not web browser app available.")
                return
            }
            is NoCustomTabCompatibleAppsAvailable -> {
                Timber.e("No custom tabs app compatible")
                noCustomTabCompatibleCallback.invoke(webBrowserAppTypes)
                return
            }
            is CustomTabCompatibleAppsAvailable -> {
                // Index 0 cannot be out of range because CustomTabCompatibleAppsAvailable is only
                // built from a non-empty list; the order is whatever queryIntentActivities
                // returned.
                val packageName = webBrowserAppTypes.packages[0].activityInfo.packageName
                openTab(activity, url, packageName)
            }
        }
    }

    private fun openTab(activity: Activity, url: String, packageName: String = "com.android.chrome") {
        // Null when no client is connected; the builder accepts a null session and the tab still
        // opens, only without the warmed-up connection.
        val session = getSession()
        val builder = CustomTabsIntent.Builder(session)
            .setDefaultColorSchemeParams(
                CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(colorTheme.lightColors.primary.toArgb())
                    .build()
            )

        val arrow = activity.resources.getDrawable(
            R.drawable.ic_baseline_arrow_back_24,
            activity.theme
        )

        // The back arrow is tinted onPrimary to stand out on the primary-colored toolbar, and the
        // share action is turned off.
        val customTabsIntent = builder
            .setCloseButtonIcon(changeBitmapColor(arrow.toBitmap(), colorTheme.lightColors.onPrimary.toArgb()))
            .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            .build()
        // Parse or launch failures are logged and swallowed, so the caller of showLogin gets no
        // error in that case.
        try {
            val uri = Uri.parse(url)
            // Pinning the package makes the chosen compatible browser open the URL instead of the
            // system default, and the intent's flags are reset to 0 before launch.
            customTabsIntent.intent.setPackage(packageName)
            customTabsIntent.intent.flags = 0
            customTabsIntent.launchUrl(activity, uri)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * SRC_IN keeps each pixel's alpha and replaces its color, so opaque arrow pixels become color
     * and transparent ones stay clear. The bitmap is drawn onto itself, so it is changed in place,
     * must be mutable, and the same instance is returned.
     */
    private fun changeBitmapColor(oldBitmap: Bitmap, color: Int): Bitmap {
        val canvas = Canvas(oldBitmap)
        val paintColor = Paint()
        paintColor.colorFilter = PorterDuffColorFilter(
            color,
            PorterDuff.Mode.SRC_IN
        )
        canvas.drawBitmap(oldBitmap, 0F, 0F, paintColor)
        return oldBitmap
    }

    /**
     * A missing client clears any stale session and yields null; otherwise one session is created
     * on first use and reused until onDisconnect or unbind.
     */
    private fun getSession(): CustomTabsSession? {
        if (customTabsClient == null) {
            customTabsSession = null
        } else if (customTabsSession == null) {
            customTabsSession = customTabsClient!!.newSession(null)
        }
        return customTabsSession
    }

    /**
     * Determines which kind of web browser apps are installed: none at all,
     * none that support Custom Tabs, or a list of those that do.
     *
     * @param activity The activity used to retrieve the package manager for querying.
     * @return The type describing the available web browser apps.
     */
    private fun getInstalledWebBrowserAppTypes(activity: Activity): WebBrowserAppTypes {
        val activities = getWebBrowserActivities(activity)
        if (activities.isEmpty()) return NoWebBrowserAppsAvailable

        val packagesSupportingCustomTabs =
            getPackagesSupportingCustomTabs(activity, activities)

        return if (packagesSupportingCustomTabs.isEmpty()) {
            NoCustomTabCompatibleAppsAvailable
        } else {
            CustomTabCompatibleAppsAvailable(packagesSupportingCustomTabs)
        }
    }

    private fun getWebBrowserActivities(activity: Activity): MutableList<ResolveInfo> {
        // A VIEW intent for an http URI with an empty host matches the apps that register as web
        // browsers.
        val activityIntent: Intent = Intent().setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.fromParts("http", "", null))
        return activity.packageManager.queryIntentActivities(activityIntent, 0)
    }

    /**
     * Retrieves all services that can handle the custom tabs intent, which
     * indicates that they support custom tabs.
     *
     * @param activity                The activity used to retrieve the package manager for querying.
     * @param allWebBrowserActivities The list to be filtered, which should contain all apps that handle
     * VIEW Intents for http scheme.
     * @return All packages that support Custom Tabs.
     */
    private fun getPackagesSupportingCustomTabs(
        activity: Activity, allWebBrowserActivities: List<ResolveInfo>
    ): ArrayList<ResolveInfo> {
        val packagesSupportingCustomTabs = ArrayList<ResolveInfo>()
        for (info in allWebBrowserActivities) {
            val serviceIntent = Intent()
            serviceIntent.action = ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(info.activityInfo.packageName)
            // A package counts as compatible when it resolves a service for
            // ACTION_CUSTOM_TABS_CONNECTION; one entry is kept per browsing activity, so a package
            // with two such activities appears twice.
            if (activity.packageManager.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info)
            }
        }
        return packagesSupportingCustomTabs
    }
}
