/*
 * Supplies the live-notifications manager with the app's push registration ID, opt-in flag, team
 * colours and push interception by delegating to BetterC2DMManager and LogoFactory.
 */
package obreVia

import android.app.Application
import android.content.Intent

import com.alletec.livenotifications.LiveActivitiesManager
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.util.LogoFactory

class LiveActivitiesHelper_impl(val c : Application) : LiveActivitiesManager.LiveActivitiesHelper(c) {
    /**
     * A getter with no backing field, so each read returns BetterC2DMManager's current value
     * rather than one captured at construction.
     */
    override val REGISTRATION_DEVICE_ID: String
        get() = BetterC2DMManager.REGISTRATION_DEVICE_ID

    override val pushNotificationsEnabled: Boolean
        get() = BetterC2DMManager.HAS_OPTED_IN

    override fun getPrimaryColorForTricode(tricode: String): Int {
        return LogoFactory.primaryColorIntForTriCode(tricode)
    }

    /**
     * Wraps the Kotlin lambda in a PushInterceptor so that BetterC2DMManager receives the lambda's
     * Boolean result unchanged.
     */
    override fun registerPushInterceptor(intercept: (Intent) -> Boolean) {
        // Forwards incoming pushes to the given interceptor
        BetterC2DMManager.registerPushInterceptor(BetterC2DMManager.PushInterceptor { intent -> intercept(intent) })
    }
}
