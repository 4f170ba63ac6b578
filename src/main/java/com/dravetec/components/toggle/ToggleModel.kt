/*
 * Holds one mutable checked flag and makes it Parcelable. The flag is written as int 1 or 0, and
 * any nonzero int reads back as true.
 */
package com.dravetec.components.toggle

import android.os.Parcel
import android.os.Parcelable

class ToggleModel(var isChecked: Boolean) : Parcelable {

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToggleModel) return false

        if (isChecked != other.isChecked) return false

        return true
    }

    /**
     * Returns 1 for true and 0 for false, which matches equals since that compares only isChecked.
     */
    override fun hashCode(): Int {
        return if (isChecked) 1 else 0
    }

    override fun toString(): String {
        return "ToggleModel(isChecked=$isChecked)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    /**
     * Naming the companion CREATOR provides the static field that Parcelable unmarshalling looks
     * up.
     */
    companion object CREATOR : Parcelable.Creator<ToggleModel> {
        override fun createFromParcel(parcel: Parcel) = ToggleModel(parcel.readInt() != 0)

        override fun newArray(size: Int): Array<ToggleModel?> = arrayOfNulls(size)
    }
}
