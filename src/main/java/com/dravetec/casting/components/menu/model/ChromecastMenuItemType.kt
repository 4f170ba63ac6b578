/*
 * Marks a menu item as an audio or a text track, and parcels it by constant name.
 */
package com.dravetec.casting.components.menu.model

import android.os.Parcel
import android.os.Parcelable

enum class ChromecastMenuItemType : Parcelable {
    AUDIO_TRACK,
    TEXT_TRACK;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The name is written rather than the ordinal, so a reader must have a constant with
        // exactly this name.
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChromecastMenuItemType> = object : Parcelable.Creator<ChromecastMenuItemType> {

            override fun createFromParcel(parcel: Parcel): ChromecastMenuItemType {
                val value = parcel.readString()
                // The !! throws if a null string was read, and valueOf throws
                // IllegalArgumentException for a name that matches no constant.
                return ChromecastMenuItemType.valueOf(value!!)
            }

            override fun newArray(size: Int): Array<ChromecastMenuItemType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
