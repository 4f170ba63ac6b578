/*
 * Holds the vertical and horizontal spacing between list items and parcels them as two ints.
 */
package com.dravetec.components.list.model

import android.os.Parcel
import android.os.Parcelable

data class SpaceItemSettings(
    val verticalSpacing: Int,
    val horizontalSpacing: Int,
) : Parcelable {

    /**
     * Reads vertical and then horizontal, the order writeToParcel uses. Swapping either side would
     * silently exchange the two values, because both are plain ints.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(verticalSpacing)
        dest.writeInt(horizontalSpacing)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpaceItemSettings> = SpaceItemSettingsCreator()
    }

    class SpaceItemSettingsCreator : Parcelable.Creator<SpaceItemSettings> {

        override fun newArray(size: Int): Array<SpaceItemSettings?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): SpaceItemSettings {
            return SpaceItemSettings(parcel)
        }
    }
}
