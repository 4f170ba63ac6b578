/*
 * A data class of optional settings for an offline dialog, with defaults so callers pass only what
 * they need: every string defaults to null, isTargetActivity to true and requestCode to -1. The
 * data class supplies equality, hashing and copy. Parceling writes the eight fields in declaration
 * order, and OfflineParamsCreator, published through the static CREATOR field, reads them back in
 * that same order.
 */
package com.dravetec.dialogs.offline.model

import android.os.Parcel
import android.os.Parcelable

data class OfflineDialogFragmentParams(
        val stylingTag: String? = null,
        val title: String? = null,
        val styleTag: String? = null,
        val message: String? = null,
        val positiveButton: String? = null,
        val negativeButton: String? = null,
        val isTargetActivity: Boolean = true,
        val requestCode: Int = -1
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(stylingTag)
        out.writeString(title)
        out.writeString(styleTag)
        out.writeString(message)
        out.writeString(positiveButton)
        out.writeString(negativeButton)
        // Stores the boolean as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (isTargetActivity) 1 else 0)
        out.writeInt(requestCode)
    }

    class OfflineParamsCreator : Parcelable.Creator<OfflineDialogFragmentParams> {
        /**
         * Argument order must match writeToParcel; every string may be null here, so no value is
         * asserted.
         */
        override fun createFromParcel(parcel: Parcel): OfflineDialogFragmentParams {
            return OfflineDialogFragmentParams(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<OfflineDialogFragmentParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineDialogFragmentParams> = OfflineParamsCreator()

    }
}
