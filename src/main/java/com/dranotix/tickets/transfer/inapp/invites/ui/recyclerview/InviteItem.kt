package com.dranotix.tickets.transfer.inapp.invites.ui.recyclerview

import com.google.gson.annotations.SerializedName

/** Tickets that someone has sent the member and that wait for acceptance. */
data class InviteItem(
    @SerializedName("id") val inviteId: String,
    @SerializedName("event_name") val eventName: String?,
    @SerializedName("sender_name") val senderName: String?
)
