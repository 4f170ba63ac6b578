/*
 * Holds a button's width and height and parcels them as two ints, width first.
 */
package com.dravetec.components.button.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Data for button size.
 *
 * @property width width of the button.
 * @property height height of the button.
 */
data class ButtonSize(
    val width: Int,
    val height: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonSize> = object : Parcelable.Creator<ButtonSize> {
            // Reads width and then height, the same order that writeToParcel uses. If either side
            // changed its order, the two values would come back swapped.
            override fun createFromParcel(parcel: Parcel): ButtonSize {
                return ButtonSize(
                    width = parcel.readInt(),
                    height = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ButtonSize?> {
                return Array(size) { null }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * No flag or length is written, so each size always takes exactly two ints in the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(width)
        parcel.writeInt(height)
    }
}
