/*
 * Holds one category picker entry and parcels it by hand. writeToParcel and
 * CategoryItemCreator.createFromParcel must handle the fields in the same order, because the
 * parcel carries no field names. Adding a field means changing both in step. The metadata objects
 * go through their own CREATOR, while CategoryPickerModel writes these items inline.
 */
package com.dravetec.components.category_picker.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class CategoryItem(val itemText: String,
                        val hasDivider: Boolean = false,
                        val collapsed: Boolean = false,
                        val overrideHeader: Boolean = false,
                        val metaData: CategoryItemMetaData? = null,
                        val serverMetadata: AnalyticsMetadataModel? = null,
                        val filter: String? = null,
                        var revertedList: Boolean = false) : Parcelable {


    // Not part of equals/hashCode and not written to the parcel.
    var position: Int = 0

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(itemText)
        // Booleans are written as ints: 1 for true, 0 for false. The reader treats any nonzero
        // value as true.
        writeInt((if (hasDivider) 1 else 0))
        writeInt((if (collapsed) 1 else 0))
        writeInt((if (overrideHeader) 1 else 0))
        // A null metaData or serverMetadata is written here and reads back as null.
        writeParcelable(metaData, flags)
        writeParcelable(serverMetadata, flags)
        writeString(filter)
        writeInt((if (revertedList) 1 else 0))
    }

    override fun toString(): String {
        return "CategoryItem(itemText=$itemText, hasDivider=$hasDivider, " +
            "collapsed=$collapsed, overrideHeader=$overrideHeader, metaData=$metaData, " +
            "serverMetadata=$serverMetadata, filter=$filter, isRevertedList=$revertedList)"
    }

    class CategoryItemCreator : Parcelable.Creator<CategoryItem> {
        override fun createFromParcel(parcel: Parcel): CategoryItem {
            return CategoryItem(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readParcelable<CategoryItemMetaData>(CategoryItem::class.java.classLoader),
                parcel.readParcelable<AnalyticsMetadataModel>(CategoryItem::class.java.classLoader),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CategoryItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryItem> = CategoryItemCreator()
    }

}
