package com.dranotix.authenticationsdk

import android.os.Parcel
import android.os.Parcelable

/**
 * The signed-in member handed to the tickets screen; archticsMember is null when no Archtics
 * account is signed in.
 */
class TMMemberInfo(val archticsMember: ArchticsMember?) : Parcelable {

    class ArchticsMember(val isTouAcceptanceRequired: Boolean)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Encoding: -1 for no member, 1 when acceptance is required, 0 when it is not.
        dest.writeInt(if (archticsMember == null) -1 else if (archticsMember.isTouAcceptanceRequired) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<TMMemberInfo> {
        override fun createFromParcel(source: Parcel): TMMemberInfo {
            val archtics = source.readInt()
            // Must match writeToParcel: a negative value gives null, 1 gives true, and any other
            // value gives false.
            return TMMemberInfo(if (archtics < 0) null else ArchticsMember(archtics == 1))
        }

        override fun newArray(size: Int) = arrayOfNulls<TMMemberInfo>(size)
    }
}
