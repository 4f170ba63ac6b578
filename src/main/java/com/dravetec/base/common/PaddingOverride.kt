/*
 * Holds optional padding for mobile, tablet and tablet landscape layouts. Each one is parceled in
 * turn as a presence flag followed by the nested Padding written inline.
 */
package com.dravetec.base.common

import android.os.Parcel
import android.os.Parcelable

data class PaddingOverride(
    val mobile: Padding? = null,
    val tablet: Padding? = null,
    val tabletLand: Padding? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Calls Padding's writeToParcel directly rather than writeParcelable, so no class name is
     * written. The reader must decode with Padding.CREATOR at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if(mobile == null)
                writeInt(0)
            else {
                writeInt(1)
                mobile.writeToParcel(this, flags)
            }
            if(tablet == null)
                writeInt(0)
            else {
                writeInt(1)
                tablet.writeToParcel(this, flags)
            }
            if(tabletLand == null)
                writeInt(0)
            else {
                writeInt(1)
                tabletLand.writeToParcel(this, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaddingOverride> = object : Parcelable.Creator<PaddingOverride> {
            // Each flag is read before its nested value. A 0 flag means no Padding follows,
            // matching the writer, which writes nothing after a 0.
            override fun createFromParcel(source: Parcel): PaddingOverride {
                return PaddingOverride(
                    if (source.readInt() == 0) null else { Padding.CREATOR.createFromParcel(source) },
                    if (source.readInt() == 0) null else { Padding.CREATOR.createFromParcel(source) },
                    if (source.readInt() == 0) null else { Padding.CREATOR.createFromParcel(source) },
                )
            }

            override fun newArray(size: Int): Array<PaddingOverride?> {
                return arrayOfNulls(size)
            }
        }
    }
}
