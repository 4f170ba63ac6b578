/*
 * Holds one audio or text track entry for a cast menu, with its selection flag, and carries it
 * across Android parcels. writeToParcel and CREATOR.createFromParcel must stay in the same order:
 * the flag as an int, then iconName, id, langCode and label as nullable strings, then the type.
 */
package com.dravetec.casting.components.menu.model

import android.os.Parcel
import android.os.Parcelable

data class ChromecastMenuItem(
    var isSelected: Boolean,
    val iconName: String?,
    val id: String?,
    val langCode: String?,
    val label: String?,
    val type: ChromecastMenuItemType
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag is written as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (isSelected) 1 else 0)
        out.writeString(iconName)
        out.writeString(id)
        out.writeString(langCode)
        out.writeString(label)
        // The type parcels itself, so its wire format is decided by ChromecastMenuItemType.
        type.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChromecastMenuItem> = object : Parcelable.Creator<ChromecastMenuItem> {

            override fun createFromParcel(parcel: Parcel): ChromecastMenuItem {
                val isSelected = parcel.readInt() != 0
                val iconName = parcel.readString()
                val id = parcel.readString()
                val langCode = parcel.readString()
                val label = parcel.readString()
                val type = ChromecastMenuItemType.CREATOR.createFromParcel(parcel)
                return ChromecastMenuItem(isSelected, iconName, id, langCode, label, type)
            }

            override fun newArray(size: Int): Array<ChromecastMenuItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
