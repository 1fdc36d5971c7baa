/*
 * Builds Android RemoteViews notifications that show a live sports scoreboard for five scoreboard
 * types. buildExpandedView fills one layout in a fixed order: team color slashes and logos, the
 * title lines, the scores and side indicators, then a bottom view and a click link for the whole
 * notification. buildCollapsedView runs the same build and then hides the extra parts. Each step
 * branches on the content state's game state (PRE, LIVE, POST), on liveActivityType, and on
 * homeTeamOnLeft, which decides whether home data goes to the left or right views. Images, text
 * visibility and links go through BindingUtil, and fallback team colors come from the helper.
 */
package com.alletec.livenotifications.viewbuilder

import android.content.Context
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import com.alletec.livenotifications.GameState
import com.alletec.livenotifications.LiveActivitiesManager
import com.alletec.livenotifications.LiveActivity
import com.alletec.livenotifications.R
import com.belravel.common.android.ui.UiUtils
import java.text.DateFormat

/**
 * cont supplies the package name, strings and colors for every view built here. helper is asked
 * for a team's primary color only when the activity carries no color for that team.
 */
class ScoreBinding(
    val cont: Context,
    val helper: LiveActivitiesManager.LiveActivitiesHelper
) : NotificationViewBuilder {

    companion object {
        const val TYPE_NFLSTYLE = "NFLStyleScoreBoard"
        const val TYPE_MLS_STYLE = "MLSStyleScoreBoard"
        const val TYPE_MFF_STYLE = "FMFStyleScoreBoard"
        const val TYPE_NBAStyle = "NBAStyleScoreBoard"
        const val FAStyleScoreBoard = "FAStyleScoreBoard"

        /**
         * Returns how many timeout slots to draw for one team. For NBA every drawn slot is active.
         * For NFL, 1 remaining gives 3 slots: one active and two inactive. Any other type gives 0,
         * so no slots are added.
         */
        fun LiveActivity.getTotalTimeouts(timeoutsRemaining: Int) : Int {
            return when (liveActivityType) {
                TYPE_NBAStyle -> timeoutsRemaining // For NBA, only the remaining timeouts are shown
                TYPE_NFLSTYLE -> 3 // NFL always shows 3 timeout slots
                else -> 0
            }
        }
    }

    override fun isSupported(act: LiveActivity): Boolean {
        // Matching is exact, case-sensitive string equality against these five constants, and a
        // null type is not supported.
        val supportedList = listOf(TYPE_NFLSTYLE, TYPE_NBAStyle, TYPE_MLS_STYLE,TYPE_MFF_STYLE,FAStyleScoreBoard)
        return supportedList.contains(act.liveActivityType)
    }

    override suspend fun buildExpandedView(act: LiveActivity): RemoteViews {
        val root = RemoteViews(cont.packageName, R.layout.live_activityies_notification_small)

        bindLeftAndRightTeams(root, act)
        setTitles(root, act)
        setScores(root, act)

        // PRE is left out here because createBottomView puts the sponsor into the pre-game bottom
        // view instead. A null contentState shows no sponsor.
        if (act.contentState?.gameState == GameState.LIVE || act.contentState?.gameState == GameState.POST) {
            BindingUtil.setImageUri(root, cont, R.id.sponsor, act.sponsorImageURL, act.sponsorImageDarkModeURL)
        }

        // The result is null when contentState or its game state is null, or the state is not PRE,
        // LIVE or POST. In that case the buttons frame stays empty.
        createBottomView(act)?.let {
            root.addView(R.id.additonal_buttons_frame, it)
        }

        BindingUtil.setClickLink(root, cont, R.id.live_activities_notification_small, act.contentState?.deeplink)

        return root
    }

    override suspend fun buildCollapsedView(act: LiveActivity): RemoteViews? {
        // The collapsed view does all of the expanded work, including the suspend bottom-view
        // build, and only then hides the buttons frame and the sponsor.
        return buildExpandedView(act).also{
            BindingUtil.hideViews(it, R.id.additonal_buttons_frame, R.id.sponsor)
        }
    }

    private fun bindLeftAndRightTeams(root: RemoteViews, act: LiveActivity) {
        // Both slash backgrounds are tinted into 50dp square bitmaps.
        val imgSize = Size(UiUtils.dpToPixels(50), UiUtils.dpToPixels(50))
        // The elvis applies to the result of the whole if. The side's own team color is used when
        // present. Otherwise the helper's primary color is looked up for the same side's tricode.
        val leftGradient = (if (act.homeTeamOnLeft) act.getHomeTeamColorInt() else act.getAwayTeamColorInt()) ?: helper.getPrimaryColorForTricode(
            if (act.homeTeamOnLeft) act.homeTeamTricode else act.awayTeamTricode
        )
        val rightGradient = (if (act.homeTeamOnLeft) act.getAwayTeamColorInt() else act.getHomeTeamColorInt()) ?: helper.getPrimaryColorForTricode(
            if (act.homeTeamOnLeft) act.awayTeamTricode else act.homeTeamTricode
        )
        root.setImageViewBitmap(R.id.left_team_background, BindingUtil.makeColoredImage(cont, R.drawable.live_activities_notification_slash_left, leftGradient, imgSize))
        root.setImageViewBitmap(R.id.right_team_background, BindingUtil.makeColoredImage(cont, R.drawable.live_activities_notification_slash_right, rightGradient, imgSize))

        // Logos follow the same home/away swap as the colors, so each slash matches the logo on
        // top of it.
        BindingUtil.setBitmapUrl(root, cont, R.id.left_team_foreground, if (act.homeTeamOnLeft) act.homeTeamImageURL else act.awayTeamImageURL)
        BindingUtil.setBitmapUrl(root, cont, R.id.right_team_foreground, if (act.homeTeamOnLeft) act.awayTeamImageURL else act.homeTeamImageURL)
    }


    private fun setTitles(root: RemoteViews, act: LiveActivity) {
        // First title line. In LIVE it is the aggregate score for the soccer-style types. In PRE
        // it is the full start date. In all other cases it is an empty string.
        var text: String? = when (act.contentState?.gameState) {
            GameState.LIVE -> {
                // For MFF/MLS/FA style widgets the title text will be the agregate score if present
                val isMffOrMls = act.liveActivityType == TYPE_MFF_STYLE || act.liveActivityType == TYPE_MLS_STYLE
                if ((isMffOrMls || act.liveActivityType == FAStyleScoreBoard) && act.contentState != null){
                    val con = act.contentState!!
                    val leftAggregate = con.homeAggregateScore;
                    val rightAggregate = con.awayAggregateScore;
                    if (leftAggregate.isNullOrBlank() && rightAggregate.isNullOrBlank()) {
                        ""
                    } else if (act.homeTeamOnLeft) {
                        // The aggregate is formatted left team first. With home 3 and away 2 and
                        // home on the right, the string gets (2, 3).
                        cont.getString(R.string.live_activities_agg, leftAggregate, rightAggregate)
                    } else {
                        cont.getString(R.string.live_activities_agg, rightAggregate, leftAggregate)
                    }
                } else {
                    ""
                }
            }
            GameState.PRE -> {
                // The PRE branch is only reached when contentState is non-null, so this !! can
                // only fail on the date, not the state.
                DateFormat.getDateInstance(DateFormat.FULL).format(act.contentState!!.startTimeDate)

            }
            else -> ""
        }
        BindingUtil.setTextOrGone(root, R.id.light_bold_medium_text, text)


        text = when (act.contentState?.gameState) {
            GameState.LIVE -> {
                // Shows the period clock and the play period, joined by a bullet.
                act.contentState?.let { BindingUtil.toMM_SSString(it.playPeriodTimeRemaining) } + " \u2022 " + act.contentState!!.playPeriod
            }
            GameState.POST -> {
                // In POST, NBA and the soccer-style types show the feed's description. NFL shows
                // the final text, or the overtime final text when overtime is true.
                if((listOf(TYPE_MFF_STYLE, TYPE_NBAStyle, TYPE_MLS_STYLE,FAStyleScoreBoard).contains(act.liveActivityType))){
                    act.contentState?.description
                } else {
                    cont.getString(if (act.contentState?.overtime == true) R.string.live_activities_final_ot else R.string.live_activities_final)
                }
            }
            GameState.PRE -> "" // Set below
            else -> ""
        }
        BindingUtil.setTextOrGone(root, R.id.medium_dark_bold_text, text)


        text = when (act.contentState?.gameState) {
            // The kick-off time uses the device locale's short time format and is shown in the big
            // text view.
            GameState.PRE -> DateFormat.getTimeInstance(DateFormat.SHORT).format(act.contentState!!.startTimeDate)
            else -> ""
        }
        BindingUtil.setTextOrGone(root, R.id.big_dark_bold_text, text)


        text = when (act.contentState?.gameState) {
            // When no quarter clock is to be presented, instead a narrative text with the latest play is transmitted
            GameState.LIVE -> {
                // This list holds all five supported types, so a supported activity in LIVE shows
                // the description here. The clock branch is only reached for other types.
                if (listOf(TYPE_MFF_STYLE, TYPE_NFLSTYLE, TYPE_NBAStyle, TYPE_MLS_STYLE,FAStyleScoreBoard).contains(act.liveActivityType)) {
                    act.contentState?.description
                }
                else {
                    act.contentState?.let { BindingUtil.toMM_SSString(it.playPeriodTimeRemaining) }
                }
            }
            GameState.PRE -> act.venueName
            else -> ""
        }
        BindingUtil.setTextOrGone(root, R.id.light_small_text, text)
    }

    private fun setScores(root: RemoteViews, act: LiveActivity) {
        // Adds one timeout bar item (8dp by 2dp) per slot into the given container. Slots with an
        // index below the remaining count are active. For NFL with 2 remaining, slots 0 and 1 are
        // active and slot 2 is inactive.
        fun setTimeouts(timeoutsRemaining: Int, into: Int) {
            val timeoutsTotal = act.getTotalTimeouts(timeoutsRemaining)
            for (i in 0..<timeoutsTotal) {
                val timeoutItem = RemoteViews(cont.packageName, R.layout.live_activities_timeout_item)
                val color = cont.getColor(if (i < timeoutsRemaining) R.color.live_activity_timeout_active else R.color.live_activity_timeout_inactive)
                timeoutItem.setImageViewBitmap(R.id.timeout_item, BindingUtil.makeColoredImage(cont, R.drawable.live_activities_timeout, color, Size(
                    UiUtils.dpToPixels(8), UiUtils.dpToPixels(2))))
                root.addView(into, timeoutItem)
            }
        }

        // Set score itself
        if (act.contentState?.gameState == GameState.PRE) {
            // Before the game starts no score is shown.
            BindingUtil.hideViews(root, R.id.left_team_score, R.id.right_team_score)
        } else {
            var text = if (act.homeTeamOnLeft) act.contentState?.homeTeamScore else act.contentState?.awayTeamScore
            BindingUtil.setTextOrGone(root, R.id.left_team_score, text)
            text = if (act.homeTeamOnLeft) act.contentState?.awayTeamScore else act.contentState?.homeTeamScore
            BindingUtil.setTextOrGone(root, R.id.right_team_score, text)
        }

        // Set possesion
        if (act.contentState?.gameState == GameState.LIVE && act.liveActivityType == TYPE_NFLSTYLE) {
            // Comparing the Boolean with a nullable homeHasPossession means a null possession
            // value makes both indicators INVISIBLE. Otherwise exactly one side is visible.
            root.setViewVisibility(R.id.left_team_possesion_indicator, if (act.homeTeamOnLeft == act.contentState?.homeHasPossession) View.VISIBLE else View.INVISIBLE)
            root.setViewVisibility(R.id.right_team_possesion_indicator, if (!act.homeTeamOnLeft == act.contentState?.homeHasPossession) View.VISIBLE else View.INVISIBLE)
        }
        else if(act.contentState?.gameState != GameState.PRE && listOf(TYPE_MLS_STYLE,TYPE_MFF_STYLE,FAStyleScoreBoard).contains(act.liveActivityType)){
            // Penalty views are made visible for the soccer-style types in any state but PRE.
            root.setViewVisibility(R.id.left_team_penalty, View.VISIBLE)
            root.setTextViewText(R.id.left_team_penalty, act.contentState?.homePenaltyShots)
            root.setViewVisibility(R.id.right_team_penalty, View.VISIBLE)
            root.setTextViewText(R.id.right_team_penalty, act.contentState?.awayPenaltyShots)

        }

        // Color loosing team
        if (act.contentState?.gameState == GameState.POST) {
            val data = act.contentState
            // Coloring happens only when tie is exactly false. A null tie leaves both scores
            // unchanged. A null homeTeamWon takes the else branch and marks the away score.
            if (data?.tie == false) {
                if (data.homeTeamWon == false) {
                    root.setTextColor(if (act.homeTeamOnLeft) R.id.left_team_score else R.id.right_team_score,
                        cont.getColor(R.color.live_activities_score_lost_text_color)
                    )
                } else {
                    root.setTextColor(if (act.homeTeamOnLeft) R.id.right_team_score else R.id.left_team_score,
                        cont.getColor(R.color.live_activities_score_lost_text_color)
                    )
                }
            }
        }

        // Timeout indicators
        if(listOf(TYPE_MLS_STYLE,TYPE_MFF_STYLE,FAStyleScoreBoard).contains(act.liveActivityType)){
            // Soccer-style boards have no timeouts, so both containers are hidden.
            BindingUtil.hideViews(root, R.id.left_team_timeouts, R.id.right_team_timeouts)
        }
        else {
            if (act.contentState?.gameState == GameState.LIVE) {
                // The LIVE check above guarantees contentState is non-null here.
                var timeoutsLeft =
                    if (act.homeTeamOnLeft) act.contentState!!.homeNumberTimeOutsLeft else act.contentState!!.awayNumberTimeOutsLeft
                setTimeouts(timeoutsLeft, R.id.left_team_timeouts)

                timeoutsLeft =
                    if (act.homeTeamOnLeft) act.contentState!!.awayNumberTimeOutsLeft else act.contentState!!.homeNumberTimeOutsLeft
                setTimeouts(timeoutsLeft, R.id.right_team_timeouts)
            } else {
                // Outside LIVE, timeout bars are hidden for NFL and NBA.
                BindingUtil.hideViews(root, R.id.left_team_timeouts, R.id.right_team_timeouts)
            }
        }
    }

    /**
     * Picks a bottom layout by game state: the last play in LIVE, link buttons in POST, and
     * broadcast and sponsor info in PRE.
     */
    private suspend fun createBottomView(act: LiveActivity): RemoteViews? {
        when (act.contentState?.gameState) {
            GameState.LIVE -> {
                val root = RemoteViews(cont.packageName, R.layout.live_activities_buttons_state_live)

                // NFL and NBA show no time in the button title
                if(!listOf(TYPE_NFLSTYLE, TYPE_NBAStyle).contains(act.liveActivityType)) {
                    val timeText = act.contentState?.let { BindingUtil.toMM_SSString(it.lastPlayEventTimeStamp) }
                    BindingUtil.setTextOrGone(root, R.id.button_title, timeText)
                }
                // The home logo is used only when lastPlayEventWasHome is true. False or null
                // shows the away logo.
                BindingUtil.setBitmapUrl(root, cont, R.id.button_icon, if (act.contentState?.lastPlayEventWasHome == true) act.homeTeamImageURL else act.awayTeamImageURL)
                BindingUtil.setTextOrGone(root, R.id.button_text, act.contentState?.lastPlayDescription)
                return root
            }
            GameState.POST -> {
                val root = RemoteViews(cont.packageName, R.layout.live_activities_buttons_final_parent)
                // One button is added per postGameButtons entry, each with its own link. An empty
                // list gives an empty parent.
                for (b in act.postGameButtons) {
                    val item = RemoteViews(cont.packageName, R.layout.live_activities_buttons_final_button)
                    BindingUtil.setTextOrGone(item, R.id.button, b.text)
                    BindingUtil.setClickLink(item, cont, R.id.button, b.actionURL)
                    root.addView(R.id.button_parents, item)
                }
                return root
            }
            GameState.PRE -> {
                val root = RemoteViews(cont.packageName, R.layout.live_activities_buttons_state_pre)
                BindingUtil.setTextOrGone(root, R.id.tv_channel, act.tvChannel)
                BindingUtil.setTextOrGone(root, R.id.radio_station, act.radioStation)
                BindingUtil.setImageUri(root, cont, R.id.sponsor, act.sponsorImageURL, act.sponsorImageDarkModeURL)
                // The pre-game sponsor gets its own click region with the sponsor deeplink,
                // separate from the whole-notification link.
                BindingUtil.setClickLink(root, cont, R.id.sponsor_clickable_region, act.sponsorDeeplink)
                return root
            }
            else -> return null
        }
    }
}
