/*
 * Carries one enabled flag through a Parcel, writing 1 for true and 0 for false, and reading any
 * nonzero int back as true.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable

open class ParcelableCommand(val enabled: Boolean = false) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ParcelableCommand> {
        override fun createFromParcel(src: Parcel) = ParcelableCommand(src.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<ParcelableCommand?>(size)
    }
}
