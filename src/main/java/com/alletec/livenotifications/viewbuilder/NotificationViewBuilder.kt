/*
 * Contract for turning a LiveActivity into collapsed and expanded RemoteViews, with isSupported
 * deciding whether an implementation applies. Both default layout methods build only from the
 * first activity and throw when the list is null or empty.
 */
package com.alletec.livenotifications.viewbuilder

import android.widget.RemoteViews
import com.alletec.livenotifications.LiveActivitiesDataModel
import com.alletec.livenotifications.LiveActivity

interface NotificationViewBuilder {
    fun isSupported(act: LiveActivity): Boolean

    suspend fun buildExpandedView(act: LiveActivity): RemoteViews?

    suspend fun buildCollapsedView(act: LiveActivity): RemoteViews?

    /**
     * The notification shows the first activity of the data.
     */
    suspend fun notificationLayout(data: LiveActivitiesDataModel): RemoteViews? =
        buildCollapsedView(data.liveActivities!![0])

    suspend fun notificationLayoutExpanded(data: LiveActivitiesDataModel): RemoteViews? =
        buildExpandedView(data.liveActivities!![0])
}
