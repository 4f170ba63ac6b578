/*
 * Holds a navigation route and an optional label and carries them through an Android Parcel. The
 * private constructor must read route, then label, in the same order writeToParcel writes them, or
 * the values are misread. Equality and hashing both use only these two fields.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.core.routing.NavigationRouteModel

open class MobileMetaDataModel(var route: NavigationRouteModel?, var label: String? = null) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(MobileMetaDataModel::class.java.classLoader),
        parcel.readString()
    )

    override fun equals(other: Any?): Boolean {
        // The is-check lets a subclass instance equal a base instance with the same route and
        // label.
        if (other !is MobileMetaDataModel) return false
        return this.route == other.route && this.label == other.label
    }

    override fun hashCode(): Int {
        return java.util.Objects.hash(route, label)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(route, flags)
        parcel.writeString(label)
    }

    companion object CREATOR : Parcelable.Creator<MobileMetaDataModel> {
        override fun createFromParcel(parcel: Parcel): MobileMetaDataModel {
            return MobileMetaDataModel(parcel)
        }

        override fun newArray(size: Int): Array<MobileMetaDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
