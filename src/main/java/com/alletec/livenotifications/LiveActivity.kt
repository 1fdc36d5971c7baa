/*
 * Holds one live activity as mapped from JSON by Gson, keyed by the SerializedName on each field.
 * The class has a no-argument constructor, so keys missing from the payload keep the defaults
 * shown. Helpers turn the stale date into a Date and parse the team colours. getViewBinding picks
 * the draft or the score view builder from the display type and returns it only if that builder
 * accepts this activity.
 */
package com.alletec.livenotifications

import android.content.Context
import android.graphics.Color
import com.alletec.livenotifications.viewbuilder.DraftBinding
import com.alletec.livenotifications.viewbuilder.NotificationViewBuilder
import com.alletec.livenotifications.viewbuilder.ScoreBinding
import com.google.gson.annotations.SerializedName
import java.util.Date

class LiveActivity {
    /**
     * Seconds as a Double; getStaleDateDate scales it to milliseconds.
     */
    @SerializedName("StaleDate") var staleDate: Double = 0.0
    @SerializedName("HomeTeamName") var homeTeamName: String = ""
    @SerializedName("HomeTeamTricode") var homeTeamTricode:  String = ""
    @SerializedName("AwayTeamName") var awayTeamName: String = ""
    @SerializedName("AwayTeamTricode") var awayTeamTricode: String = ""
    @SerializedName("HomeGame") var homeGame: Boolean = false
    @SerializedName("HomeTeamImageURL") var homeTeamImageURL: String = ""
    @SerializedName("AwayTeamImageURL") var awayTeamImageURL: String = ""
    @SerializedName("HomeTeamColor") var homeTeamColor: String = ""
    @SerializedName("AwayTeamColor") var awayTeamColor: String = ""
    @SerializedName("HomeTeamOnLeft") var homeTeamOnLeft: Boolean = false
    @SerializedName("HomeTeamRecord") var homeTeamRecord: String = ""
    @SerializedName("AwayTeamRecord") var awayTeamRecord: String = ""
    @SerializedName("VenueName") var venueName: String? = null
    @SerializedName("TvChannel") var tvChannel: String = ""
    @SerializedName("RadioStation") var radioStation: String? = null
    @SerializedName("WeekName") var weekName: String = ""
    @SerializedName("SponsorImageURL") var sponsorImageURL: String? = null
    @SerializedName("SponsorImageDarkModeURL") var sponsorImageDarkModeURL: String? = null
    @SerializedName("SponsorDeeplink") var sponsorDeeplink: String? = null
    @SerializedName("LiveActivityType") var liveActivityType: String = ""
    @SerializedName("PlayClockCountsUp") var playClockCountsUp: Boolean = true
    @SerializedName("PostGameButtons") var postGameButtons: List<PostGameButton> = emptyList()
    @SerializedName("League") var league: String = ""
    @SerializedName("Tricode") var tricode: String = ""
    @SerializedName("LiveActivityDisplayType") var liveActivityDisplayType: String = ""
    @SerializedName("TeamLogoURL") var teamLogoURL: String? = null
    @SerializedName("Id") var id: String = "106_LiveActivity"
    @SerializedName("ContentState") var contentState: ContentState? = null

    fun getStaleDateDate(): Date {
        // Seconds are multiplied by 1000 and truncated, so 1.5 becomes 1500 ms; the default 0.0
        // gives the epoch.
        return Date(staleDate.times(1000).toLong())
    }

    fun getHomeTeamColorInt(): Int? {
        try {
            // Color.parseColor throws for an empty or unrecognised string, for example the default
            // "", and that is reported here as null instead.
            return Color.parseColor(homeTeamColor)
        } catch (exception: Exception) {
            return null
        }
    }

    fun getAwayTeamColorInt(): Int? {
        try {
            // The same parsing as the home colour: any parse failure returns null.
            return Color.parseColor(awayTeamColor)
        } catch (e: Exception) {
            return null
        }
    }

    fun getViewBinding(ctx: Context): NotificationViewBuilder? {
        val vb =
            if (liveActivityDisplayType.endsWith("Draft")) {
                // Requires LiveActivitiesManager.initialize to have stored a helper first, because
                // a null helper throws here.
                DraftBinding(ctx, LiveActivitiesManager.helper!!)
            } else {
                ScoreBinding(ctx, LiveActivitiesManager.helper!!)
            }
        // Returns null when the chosen builder reports that it cannot render this activity.
        return if (vb.isSupported(this)) vb else null
    }
}
