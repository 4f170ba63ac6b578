/*
 * Carries five nullable strings describing a callback target as a Parcelable, so it can be passed
 * between Android components.
 */
package com.dravetec.base.common

import android.os.Parcel
import android.os.Parcelable

data class Callback(
    val type: String?,
    val name: String?,
    val endpoint: String?,
    val endpointKey: String?,
    val contentId: String?
) : Parcelable {
    /**
     * The write order must match the read order in createFromParcel, because a Parcel is read back
     * in sequence with no field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(type)
            writeString(name)
            writeString(endpoint)
            writeString(endpointKey)
            writeString(contentId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR lets the companion itself serve as the creator Android looks up
     * when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<Callback> {
        override fun createFromParcel(parcel: Parcel): Callback {
            return Callback(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Callback?> {
            return arrayOfNulls(size)
        }
    }
}
