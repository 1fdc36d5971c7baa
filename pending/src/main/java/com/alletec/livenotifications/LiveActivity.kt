package com.alletec.livenotifications

import android.content.Context
import android.graphics.Color
import com.alletec.livenotifications.viewbuilder.DraftBinding
import com.alletec.livenotifications.viewbuilder.NotificationViewBuilder
import com.alletec.livenotifications.viewbuilder.ScoreBinding
import java.util.Date

class LiveActivity {
    var StaleDate: Double = 0.0
    var HomeTeamName: String = ""
    var HomeTeamTricode:  String = ""
    var AwayTeamName: String = ""
    var AwayTeamTricode: String = ""
    var HomeGame: Boolean = false
    var HomeTeamImageURL: String = ""
    var AwayTeamImageURL: String = ""
    var HomeTeamColor: String = ""
    var AwayTeamColor: String = ""
    var HomeTeamOnLeft: Boolean = false
    var HomeTeamRecord: String = ""
    var AwayTeamRecord: String = ""
    var VenueName: String? = null
    var TvChannel: String = ""
    var RadioStation: String? = null
    var WeekName: String = ""
    var SponsorImageURL: String? = null
    var SponsorImageDarkModeURL: String? = null
    var SponsorDeeplink: String? = null
    var LiveActivityType: String = ""
    var PlayClockCountsUp: Boolean = true
    var PostGameButtons: List<PostGameButton> = emptyList()
    var League: String = ""
    var Tricode: String = ""
    var LiveActivityDisplayType: String = ""
    var TeamLogoURL: String? = null
    var Id: String = "106_LiveActivity"
    var ContentState: ContentState? = null

    fun getStaleDateDate(): Date {
        // StaleDate is in seconds, Date wants milliseconds: 1700000000.5 becomes 1700000000500.
        return Date(StaleDate.times(1000).toLong())
    }

    fun getHomeTeamColorInt(): Int? {
        // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; an empty or malformed string
        // throws and yields null, so callers need a fallback color.
        try {
            return Color.parseColor(HomeTeamColor)
        } catch (exception: Exception) {
            return null
        }
    }

    fun getAwayTeamColorInt(): Int? {
        try {
            return Color.parseColor(AwayTeamColor)
        } catch (e: Exception) {
            return null
        }
    }

    fun getViewBinding(ctx: Context): NotificationViewBuilder? {
        val vb =
            if (LiveActivityDisplayType.endsWith("Draft")) {
                // helper must have been set by LiveActivitiesManager.initialize first, otherwise
                // this throws.
                DraftBinding(ctx, LiveActivitiesManager.helper!!)
            } else {
                ScoreBinding(ctx, LiveActivitiesManager.helper!!)
            }
        // Returns null when the chosen binding cannot render this activity.
        return if (vb.isSupported(this)) vb else null
    }
}
