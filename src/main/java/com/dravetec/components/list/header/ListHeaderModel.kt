/*
 * Holds which header layout a list should show along with that header's optional data, and carries
 * both through a Parcel. writeToParcel and the nested creator must handle the fields in the same
 * order, or restoring from a parcel fails. equals and hashCode compare only these two fields.
 */
package com.dravetec.components.list.header

import android.os.Parcel
import android.os.Parcelable

class ListHeaderModel(
    val headerViewType: ListHeaderType,
    val headerModel: HeaderModel?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListHeaderModel) return false

        if (headerViewType != other.headerViewType) return false
        if (headerModel != other.headerModel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = headerViewType.hashCode()
        result = 31 * result + (headerModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ListHeaderModel(headerViewType=$headerViewType, headerModel=$headerModel)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The enum is stored by its name, so the creator restores it with valueOf, and renaming a
        // constant stops older parcels from being read.
        out.writeString(headerViewType.name)
        out.writeParcelable(headerModel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListHeaderModel> = ListHeaderModelCreator()
    }

    class ListHeaderModelCreator : Parcelable.Creator<ListHeaderModel> {
        override fun createFromParcel(parcel: Parcel): ListHeaderModel {
            // Reads in the order writeToParcel wrote: the type name first, then the nullable
            // header model; the !! throws if no string was written.
            return ListHeaderModel(
                ListHeaderType.valueOf(parcel.readString()!!),
                parcel.readParcelable(ListHeaderModel::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ListHeaderModel?> {
            return arrayOfNulls(size)
        }
    }

}
