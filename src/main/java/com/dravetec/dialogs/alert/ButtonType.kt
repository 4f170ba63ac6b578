/*
 * Names one of an alert dialog's two buttons and parcels each value as its constant name.
 */
package com.dravetec.dialogs.alert

import android.os.Parcel
import android.os.Parcelable

enum class ButtonType : Parcelable {
    POSITIVE,
    NEGATIVE,
    ;

    override fun describeContents() = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // Written by name, so reordering the constants doesn't change what is parceled.
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonType> =
            object : Parcelable.Creator<ButtonType> {
                override fun createFromParcel(parcel: Parcel): ButtonType {
                    // valueOf throws IllegalArgumentException for a name that matches no constant,
                    // and !! throws on a null string.
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ButtonType?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
