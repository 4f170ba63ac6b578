/*
 * Describes padding per side, with null meaning a side is unset. It is written to and read from a
 * Parcel with a presence flag before each side's value. The flag lets null survive the round trip,
 * which a plain int could not express.
 */
package com.dravetec.base.common

import android.os.Parcel
import android.os.Parcelable

class Padding(
    val top: Int? = null,
    val right: Int? = null,
    val bottom: Int? = null,
    val left: Int? = null
) : Parcelable {

    /**
     * Sets top and bottom from vertical and left and right from horizontal. For example,
     * Padding(8, 4) gives top 4, right 8, bottom 4, left 8.
     */
    constructor(horizontal: Int?, vertical: Int?) : this(
        top = vertical,
        bottom = vertical,
        left = horizontal,
        right = horizontal
    )

    override fun describeContents() = 0

    /**
     * Writes the sides in top, right, bottom, left order, the same order the primary constructor
     * takes them. createFromParcel relies on that order when it passes its reads positionally.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if(top == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(top)
            }
            if(right == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(right)
            }
            if(bottom == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(bottom)
            }
            if(left == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(left)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Padding> = object : Parcelable.Creator<Padding> {
            override fun createFromParcel(source: Parcel): Padding {
                return Padding(
                    if (source.readInt() == 0) null else { source.readInt() },
                    if (source.readInt() == 0) null else { source.readInt() },
                    if (source.readInt() == 0) null else { source.readInt() },
                    if (source.readInt() == 0) null else { source.readInt() },
                )
            }

            override fun newArray(size: Int): Array<Padding?> {
                return arrayOfNulls(size)
            }
        }
    }
}
