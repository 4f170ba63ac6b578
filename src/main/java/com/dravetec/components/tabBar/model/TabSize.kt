/*
 * Writes itself to a Parcel by hand. writeToParcel puts the six ints in constructor order, and
 * createFromParcel reads them back in that same order. For example, TabSize(120, 48, 8) is written
 * as 120, 48, 8, 0, 0, 0 and is read back equal.
 */
package com.dravetec.components.tabBar.model

import android.os.Parcel
import android.os.Parcelable

/** A tab's own size and padding, in px, that replace the tab text's layout. */
data class TabSize(
    val width: Int,
    val height: Int,
    val paddingLeft: Int = 0,
    val paddingTop: Int = 0,
    val paddingRight: Int = 0,
    val paddingBottom: Int = 0,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order must match the constructor's parameter order, or createFromParcel swaps the
        // values.
        listOf(width, height, paddingLeft, paddingTop, paddingRight, paddingBottom).forEach { parcel.writeInt(it) }
    }

    companion object CREATOR : Parcelable.Creator<TabSize> {
        override fun createFromParcel(parcel: Parcel): TabSize = with(parcel) {
            TabSize(readInt(), readInt(), readInt(), readInt(), readInt(), readInt())
        }

        override fun newArray(size: Int): Array<TabSize?> = arrayOfNulls(size)
    }
}
