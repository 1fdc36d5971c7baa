/*
 * Builds a draft activity's notification views. isSupported admits only display types ending in
 * "Draft" that carry a content state. buildExpandedView fills the draft layout from that state.
 * buildCollapsedView reuses the expanded view with two rows hidden. Both builders load images
 * through BindingUtil.setBitmapUrl, which blocks, so they must run off the main thread.
 */
package com.alletec.livenotifications.viewbuilder

import android.content.Context
import android.util.Size
import android.widget.RemoteViews
import com.alletec.livenotifications.LiveActivitiesManager
import com.alletec.livenotifications.LiveActivity
import com.alletec.livenotifications.R
import com.belravel.common.android.ui.UiUtils

/**
 * Draft boards: the team's pick status instead of a scoreboard.
 */
class DraftBinding(
    val cont: Context,
    val helper: LiveActivitiesManager.LiveActivitiesHelper
) : NotificationViewBuilder {

    /**
     * Both checks are needed because buildExpandedView dereferences contentState with !!.
     */
    override fun isSupported(act: LiveActivity): Boolean {
        return act.liveActivityDisplayType.endsWith("Draft") && act.contentState != null
    }

    override suspend fun buildExpandedView(act: LiveActivity): RemoteViews {
        val root = RemoteViews(cont.packageName, R.layout.live_activities_notification_draft)
        // Relies on isSupported having returned true; without a content state this throws
        // NullPointerException.
        val state = act.contentState!!
        // Both sides come from UiUtils.dpToPixels(50) and size the tinted background bitmap.
        val imgSize = Size(UiUtils.dpToPixels(50), UiUtils.dpToPixels(50))

        // The slash drawable is filled with the tricode's primary colour through SRC_IN, keeping
        // only its shape.
        root.setImageViewBitmap(R.id.draft_team_background, BindingUtil.makeColoredImage(cont, R.drawable.live_activities_notification_slash_left, helper.getPrimaryColorForTricode(act.tricode), imgSize))
        BindingUtil.setBitmapUrl(root, cont, R.id.draft_team_logo, act.teamLogoURL)
        // With an empty league, trim drops the leading space; if both parts are empty, the blank
        // result hides the title.
        BindingUtil.setTextOrGone(root, R.id.draft_title, "${act.league} ${act.weekName}".trim())
        BindingUtil.setTextOrGone(root, R.id.draft_middle_text, state.middleText)
        BindingUtil.setTextOrGone(root, R.id.draft_lower_text, state.lowerText)
        // The arguments fill the format string in this order: selectionsMade, roundsComplete,
        // totalRounds.
        BindingUtil.setTextOrGone(root, R.id.draft_progress, cont.getString(R.string.live_activities_draft_progress, state.selectionsMade, state.roundsComplete, state.totalRounds))
        BindingUtil.setTextOrGone(root, R.id.draft_sub_note_text, state.subNoteText)
        // A blank deeplink sets no click action.
        BindingUtil.setClickLink(root, cont, R.id.live_activities_notification_draft, state.deeplink)
        return root
    }

    override suspend fun buildCollapsedView(act: LiveActivity): RemoteViews? {
        // Builds a fresh expanded view, with images again taken from BindingUtil's cache or
        // reloaded. It then hides the progress and sub-note rows.
        return buildExpandedView(act).also {
            BindingUtil.hideViews(it, R.id.draft_progress, R.id.draft_sub_note_text)
        }
    }
}
