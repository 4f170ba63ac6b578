/*
 * Holds a header, the sign shown for collapsed items, the items and the selected index. The parcel
 * layout is header, collapsedSign, item count, each item inline, then selectedIndex. With two
 * items that is two strings, the int 2, two item records and one int.
 */
package com.dravetec.components.category_picker.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.components.list.header.HeaderModel
import java.util.ArrayList

class CategoryPickerModel(val header: String,
                          val collapsedSign: String = "...",
                          val categoryItems: List<CategoryItem>,
                          var selectedIndex: Int = 0)
    : HeaderModel, Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(header)
        writeString(collapsedSign)
        // Item count followed by each item's own parcel data
        writeInt(categoryItems.size)
        for (item in categoryItems) {
            // Items are written without a class tag, so reading must call CategoryItem.CREATOR
            // directly rather than readParcelable.
            item.writeToParcel(this, flags)
        }
        writeInt(selectedIndex)
    }

    class CategoryPickerModelCreator : Parcelable.Creator<CategoryPickerModel> {
        override fun createFromParcel(parcel: Parcel): CategoryPickerModel {
            val header = parcel.readString()
            val collapsedSign = parcel.readString()
            val count = parcel.readInt()
            val items = ArrayList<CategoryItem>(count)
            // A count of zero gives an empty list, and the next int read is selectedIndex.
            repeat(count) {
                items.add(CategoryItem.CREATOR.createFromParcel(parcel))
            }
            val selectedIndex = parcel.readInt()
            // A null header or collapsedSign throws here, and selectedIndex is not checked against
            // the item count.
            return CategoryPickerModel(header!!, collapsedSign!!, items, selectedIndex)
        }

        override fun newArray(size: Int): Array<CategoryPickerModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryPickerModel> = CategoryPickerModelCreator()
    }

}
