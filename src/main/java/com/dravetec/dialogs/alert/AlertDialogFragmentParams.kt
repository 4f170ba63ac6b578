/*
 * Carries the optional styling tag and texts for an alert dialog and implements Parcelable by
 * hand, so the values can be put in a Bundle or Intent.
 */
package com.dravetec.dialogs.alert

import android.os.Parcel
import android.os.Parcelable

data class AlertDialogFragmentParams(
    val stylingTag: String? = null,
    val title: String? = null,
    val message: String? = null,
    val positiveButton: String? = null,
    val negativeButton: String? = null,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Fields are written in declaration order, and createFromParcel reads them back in that same
     * order. Adding or reordering a field means changing both, or values end up in the wrong
     * property.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(stylingTag)
        out.writeString(title)
        out.writeString(message)
        out.writeString(positiveButton)
        out.writeString(negativeButton)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlertDialogFragmentParams> =
            object : Parcelable.Creator<AlertDialogFragmentParams> {
                override fun createFromParcel(parcel: Parcel): AlertDialogFragmentParams {
                    // writeString and readString keep nulls, so each unset field comes back null.
                    return AlertDialogFragmentParams(
                        stylingTag = parcel.readString(),
                        title = parcel.readString(),
                        message = parcel.readString(),
                        positiveButton = parcel.readString(),
                        negativeButton = parcel.readString(),
                    )
                }

                override fun newArray(size: Int): Array<AlertDialogFragmentParams?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
