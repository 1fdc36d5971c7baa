package com.belravel.android.integrations.rover

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.util.DLog

/**
 * The app's Rover integration (in-app messages and their message centre). The Rover SDK is not
 * part of this build: this keeps what the app hands Rover (push tags and token, location
 * permission) and opens the message centre for Rover's links (its URL schemes and domains).
 */
object RoverIntegration : YinzThirdPartyIntegration() {

    private const val TAG = "RoverIntegration"

    /**
     * Until init runs these lists are empty, so no link is taken for the message centre.
     */
    private var urlSchemes: List<String> = emptyList()
    private var associatedDomains: List<String> = emptyList()
    private var messageCenterIntent: Intent? = null
    private var pushTags: List<String> = emptyList()
    private var pushToken: String? = null
    private var locationPermissionGranted = false

    fun initRoverIntegration(
        sdkToken: String,
        context: Context,
        urlSchemes: List<String>,
        associatedDomains: List<String>,
        smallIconResId: Int,
        messageCenterIntent: Intent?,
        tokenProvider: ((String) -> Unit) -> Unit
    ) {
        DLog.v(TAG, "Rover set up with token $sdkToken")
        this.urlSchemes = urlSchemes
        this.associatedDomains = associatedDomains
        this.messageCenterIntent = messageCenterIntent
        // The provider may call back now or later. Each token it gives replaces the stored one.
        tokenProvider { token -> setPushToken(token) }
        // Registered last, after the schemes, domains and intent are set, so handleIntent sees
        // them from its first call.
        YinzThirdPartyIntegrationManager.register(this)
    }

    fun setPushTags(tags: List<String>) {
        pushTags = tags
    }

    fun setPushToken(token: String) {
        pushToken = token
    }

    fun setLocationPermissionGranted() {
        locationPermissionGranted = true
    }

    override fun handleIntent(activity: Activity, intent: Intent): Intent? {
        val uri = intent.data ?: return null
        // Either the scheme or the host alone is enough to match. Intents without data return null
        // above.
        val roverLink = uri.scheme in urlSchemes || uri.host in associatedDomains
        // Returns the same intent instance on every match; null when none was given at init.
        return if (roverLink) messageCenterIntent else null
    }
}
