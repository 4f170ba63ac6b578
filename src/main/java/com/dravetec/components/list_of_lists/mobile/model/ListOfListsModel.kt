/*
 * A parcelable container for the rows of a list of lists plus an optional callback. writeToParcel
 * writes the row count, each row, a presence flag, and then the callback. The creator reads them
 * back in exactly that order, so both sides must change together.
 */
package com.dravetec.components.list_of_lists.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.Callback
import com.dravetec.components.list.model.ListModel

data class ListOfListsModel(
    val listRows: List<ListModel>,
    val callback: Callback? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count is written first so the creator knows how many rows to read back.
        dest.writeInt(listRows.size)
        for (row in listRows) {
            row.writeToParcel(dest, flags)
        }
        // A flag of 0 or 1 marks whether a callback follows, because a null cannot be written as a
        // parcelable here.
        if (callback == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            callback.writeToParcel(dest, flags)
        }
    }

    class ListOfListsModelCreator : Parcelable.Creator<ListOfListsModel> {
        override fun createFromParcel(source: Parcel): ListOfListsModel {
            val listRows = arrayListOf<ListModel>()
            val listRowsSize = source.readInt()
            repeat(listRowsSize) {
                listRows.add(ListModel.CREATOR.createFromParcel(source))
            }
            // Reading the flag before the callback mirrors the write order, and a 0 gives back a
            // null callback.
            val callback = if (source.readInt() == 0) null else {
                Callback.CREATOR.createFromParcel(source)
            }
            return ListOfListsModel(listRows, callback)
        }

        override fun newArray(size: Int): Array<ListOfListsModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ListOfListsModelCreator()
    }
}
