/*
 * Checks how ChromeCustomTabsClient binds to the Custom Tabs service and chooses a browser for the
 * login page, installing fake browsers step by step through Robolectric's package manager. With no
 * browser, login neither starts an activity nor calls back. With only a plain browser, it calls
 * back instead of opening anything. Once a browser offering the Custom Tabs service exists, it
 * opens a themed tab in that browser's package. The toolbar and close-icon colors are expected to
 * come from the ColorTheme given to the client.
 */
package com.dranotix.authenticationsdk.internal.customtabs

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Binder
import android.os.Looper
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.graphics.Color
import com.dranotix.authenticationsdk.TMAuthentication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChromeCustomTabsLoginTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val packageManager = shadowOf(activity.packageManager)
    private val toolbarColor = 0xFF4F2683.toInt()
    private val onPrimary = 0xFFFFC62F.toInt()
    private val client = ChromeCustomTabsClient(
        TMAuthentication.ColorTheme(TMAuthentication.ColorTheme.Colors(Color(toolbarColor), Color(onPrimary)))
    )
    private var callbacks = 0

    /**
     * Registers a browsable http VIEW activity for the package. With customTabs it also registers
     * a service answering the Custom Tabs action, which is what sets the tab-capable browser apart
     * in this test.
     */
    private fun installBrowser(packageName: String, customTabs: Boolean) {
        val browser = ComponentName(packageName, "$packageName.BrowserActivity")
        packageManager.addActivityIfNotPresent(browser)
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
        })
        if (customTabs) {
            val service = ComponentName(packageName, "$packageName.CustomTabsService")
            packageManager.addServiceIfNotPresent(service)
            packageManager.addIntentFilterForService(service, IntentFilter("android.support.customtabs.action.CustomTabsService"))
        }
    }

    /**
     * Returns the next activity Robolectric recorded as started, or null when showLogin started
     * none. The callback only counts how often it is called.
     */
    private fun showLogin(): Intent? {
        client.showLogin(activity, "https://localhost:8765/login?client=vikings") { callbacks++ }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun loginOpensInTheFirstBrowserWithCustomTabs() {
        val application = shadowOf(activity.application)
        // Makes bindService to that component succeed with a plain Binder, so bind is expected to
        // register exactly one connection.
        application.setComponentNameAndServiceForBindService(ComponentName("com.android.chrome", "Tabs"), Binder())
        client.bind(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, application.boundServiceConnections.size)

        assertNull(showLogin())
        assertEquals(0, callbacks)

        installBrowser("org.example.plainbrowser", customTabs = false)
        assertNull(showLogin())
        assertEquals(1, callbacks)

        installBrowser("org.example.tabbrowser", customTabs = true)
        val tab = showLogin()!!
        // Still 1: opening a tab does not call the callback.
        assertEquals(1, callbacks)
        assertEquals(Uri.parse("https://localhost:8765/login?client=vikings"), tab.data)
        assertEquals("org.example.tabbrowser", tab.`package`)
        assertEquals(toolbarColor, tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0))
        assertEquals(CustomTabsIntent.SHARE_STATE_OFF, tab.getIntExtra(CustomTabsIntent.EXTRA_SHARE_STATE, -1))
        val closeIcon = tab.getParcelableExtra<Bitmap>(CustomTabsIntent.EXTRA_CLOSE_BUTTON_ICON)!!
        // The close icon is expected in the onPrimary color at the sampled inner point and
        // transparent (0) in its top-right corner.
        assertEquals(onPrimary, closeIcon.getPixel(closeIcon.width * 14 / 24, closeIcon.height / 2))
        assertEquals(0, closeIcon.getPixel(closeIcon.width - 1, 0))

        // unbind is expected to release the one connection that bind made.
        client.unbind(activity)
        assertEquals(1, application.unboundServiceConnections.size)
    }
}
