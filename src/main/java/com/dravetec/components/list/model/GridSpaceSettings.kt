/*
 * Stores the grid spacing amount and whether the outer edges get spacing too, and parcels both as
 * two ints.
 */
package com.dravetec.components.list.model

import android.os.Parcel
import android.os.Parcelable

data class GridSpaceSettings(
    val gridSpace: Int,
    val includeEdge: Boolean,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(gridSpace)
        // includeEdge is written as 1 or 0, and the reader treats any non-zero int as true.
        dest.writeInt(if (includeEdge) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GridSpaceSettings> {
        override fun createFromParcel(parcel: Parcel): GridSpaceSettings {
            return GridSpaceSettings(parcel)
        }

        override fun newArray(size: Int): Array<GridSpaceSettings?> {
            return arrayOfNulls(size)
        }
    }
}
