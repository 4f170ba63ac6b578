/*
 * Carries an optional title and subtitle and parcels them as two strings, read back in the same
 * order. The class is open, yet its creator always rebuilds a plain CategoryItemMetaData from just
 * those two strings.
 */
package com.dravetec.components.category_picker.model

import android.os.Parcel
import android.os.Parcelable

open class CategoryItemMetaData(val title: String? = null, val subtitle: String? = null): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(subtitle)
    }

    class CategoryItemMetaDataCreator : Parcelable.Creator<CategoryItemMetaData> {
        override fun createFromParcel(parcel: Parcel): CategoryItemMetaData {
            return CategoryItemMetaData(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CategoryItemMetaData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryItemMetaData> = CategoryItemMetaDataCreator()
    }
}
