/*
 * Carries a list's collapsing-footer state in Parcelable form: whether collapsing applies, whether
 * the list is currently collapsed, and the titles shown for each state.
 */
package com.dravetec.components.list.model

import android.os.Parcel
import android.os.Parcelable

data class CollapsingFooterModel(
    val collapsingList: Boolean?,
    val listCollapsed: Boolean?,
    val collapsedTitle: String?,
    val expandedTitle: String?,
) : Parcelable {

    /**
     * Each nullable Boolean is stored as a presence flag and then 1 or 0, so true is 1,1, false is
     * 1,0 and null is a single 0. Both reads test the flag first; their branches are written in
     * opposite order but mean the same.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt() != 0
        },
        if (parcel.readInt() != 0) {
            parcel.readInt() != 0
        } else {
            null
        },
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (collapsingList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (collapsingList) 1 else 0)
        }
        if (listCollapsed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (listCollapsed) 1 else 0)
        }
        dest.writeString(collapsedTitle)
        dest.writeString(expandedTitle)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollapsingFooterModel> = CollapsingFooterModelCreator()
    }

    class CollapsingFooterModelCreator : Parcelable.Creator<CollapsingFooterModel> {

        override fun newArray(size: Int): Array<CollapsingFooterModel?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): CollapsingFooterModel {
            return CollapsingFooterModel(parcel)
        }
    }
}
