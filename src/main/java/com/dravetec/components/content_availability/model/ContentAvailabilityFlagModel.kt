/*
 * Parcelable holder for a single availability state, written to the parcel as the enum constant's
 * name.
 */
package com.dravetec.components.content_availability.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.components.content_availability.AvailabilityState

data class ContentAvailabilityFlagModel(val type: AvailabilityState) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ContentAvailabilityFlagModel> {
        /**
         * Reading throws if the stored string is null or is not the name of an existing
         * AvailabilityState constant.
         */
        override fun createFromParcel(parcel: Parcel) = ContentAvailabilityFlagModel(
            AvailabilityState.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int) = arrayOfNulls<ContentAvailabilityFlagModel?>(size)
    }
}
