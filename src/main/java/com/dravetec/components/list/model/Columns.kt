/*
 * Holds per-device column counts for a list grid and picks the one that matches the running device
 * and orientation. The three counts go through a Parcel as plain ints in declaration order.
 */
package com.dravetec.components.list.model

import android.content.Context
import android.content.res.Configuration
import android.os.Parcel
import android.os.Parcelable
import com.dravetec.core.utils.ExternalViewLauncher

data class Columns(
    val mobilePortrait: Int,
    val tabletPortrait: Int,
    val tabletLandscape: Int,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
    )

    /**
     * A phone always gets mobilePortrait, even in landscape. A tablet gets tabletPortrait only in
     * portrait and tabletLandscape otherwise. There is no range check, so 0 or negative counts are
     * returned as stored.
     */
    fun resolveColumnCount(context: Context): Int {
        val isTablet = ExternalViewLauncher.isTablet(context)
        val isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        return when {
            isTablet -> {
                if (isPortrait) tabletPortrait else tabletLandscape
            }
            else -> mobilePortrait
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mobilePortrait)
        dest.writeInt(tabletPortrait)
        dest.writeInt(tabletLandscape)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Columns> = ColumnsCreator()
    }

    class ColumnsCreator : Parcelable.Creator<Columns> {

        override fun newArray(size: Int): Array<Columns?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): Columns {
            return Columns(parcel)
        }
    }
}
