/*
 * Holds the four paddings around a list title and passes them through a Parcel as plain ints.
 */
package com.dravetec.components.list.model

import android.os.Parcel
import android.os.Parcelable

data class SpaceTitleSettings(
    val titleTopSpace: Int,
    val titleBottomSpace: Int,
    val titleStartSpace: Int,
    val titleEndSpace: Int,
) : Parcelable {

    /**
     * The order is top, bottom, start, end on both sides. For (8, 4, 16, 16) the parcel holds 8,
     * 4, 16, 16 and reads back the same values. Reordering only one side would shift every value
     * into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(titleTopSpace)
        dest.writeInt(titleBottomSpace)
        dest.writeInt(titleStartSpace)
        dest.writeInt(titleEndSpace)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpaceTitleSettings> = SpaceTitleSettingsCreator()
    }

    class SpaceTitleSettingsCreator : Parcelable.Creator<SpaceTitleSettings> {

        override fun newArray(size: Int): Array<SpaceTitleSettings?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): SpaceTitleSettings {
            return SpaceTitleSettings(parcel)
        }
    }
}
