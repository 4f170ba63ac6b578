/*
 * Carries the metadata a card shares (two texts, a badge, a featured image, a primary flag, a
 * navigation route, an endpoint string and a callback) and parcels it. Both card models in this
 * package write a 0/1 flag, call writeToParcel here inline, and read the result back through this
 * CREATOR. That makes this class's field order part of their parcel layout too. The order is
 * description, subhead, badge, featured image, primary flag, route, endpoint, callback.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.Callback
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.routing.NavigationRouteModel

/**
 * Declared as a data class, yet equals, hashCode and toString are written by hand, so those
 * versions run, while copy() and componentN() still come from the data class. navigationRoute is
 * var and counts in equality and hash.
 */
data class OttMetaDataModel(
    val description: TextModel? = null,
    val subhead: TextModel? = null,
    val badge: BadgeModel? = null,
    val featuredImageModel: ImageModel? = null,
    val isPrimary: Boolean = false,
    var navigationRoute: NavigationRouteModel? = null,
    val endpoint: String? = null,
    val callback: Callback? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OttMetaDataModel) return false

        if (description != other.description) return false
        if (subhead != other.subhead) return false
        if (badge != other.badge) return false
        if (featuredImageModel != other.featuredImageModel) return false
        if (isPrimary != other.isPrimary) return false
        if (navigationRoute != other.navigationRoute) return false
        if (endpoint != other.endpoint) return false
        if (callback != other.callback) return false

        return true
    }

    /**
     * isPrimary adds 1 or 0 in its slot. With only isPrimary true and everything else null, the
     * result goes 0, 0, 0, 0, then 1, 31, 961, and ends at 29791.
     */
    override fun hashCode(): Int {
        var result = description?.hashCode() ?: 0
        result = 31 * result + (subhead?.hashCode() ?: 0)
        result = 31 * result + (badge?.hashCode() ?: 0)
        result = 31 * result + (featuredImageModel?.hashCode() ?: 0)
        result = 31 * result + (if (isPrimary) 1 else 0)
        result = 31 * result + (navigationRoute?.hashCode() ?: 0)
        result = 31 * result + (endpoint?.hashCode() ?: 0)
        result = 31 * result + (callback?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OttMetaDataModel(description=$description, subhead=$subhead, badge=$badge, " +
                "featuredImageModel=$featuredImageModel, isPrimary=$isPrimary, " +
                "navigationRoute=$navigationRoute, endpoint=$endpoint, callback=$callback)"
    }

    companion object CREATOR : Parcelable.Creator<OttMetaDataModel?> {
        override fun createFromParcel(parcel: Parcel): OttMetaDataModel {
            // Both texts are read as Serializable with no flag, matching the two writeSerializable
            // calls.
            val description = parcel.readSerializable() as TextModel?
            val subhead = parcel.readSerializable() as TextModel?
            val badge = if (parcel.readInt() == 0) null else BadgeModel.CREATOR.createFromParcel(parcel)
            val featuredImageModel = if (parcel.readInt() == 0) null else
                ImageModel.CREATOR.createFromParcel(parcel)
            // Booleans travel as an int. Any non-zero value reads as true, while writeToParcel
            // only ever writes 1 or 0.
            val isPrimary = parcel.readInt() != 0
            // The route uses writeParcelable's own null handling, so no flag precedes it. The
            // class loader resolves the stored class name.
            val navigationRoute = parcel.readParcelable<NavigationRouteModel>(OttMetaDataModel::class.java.classLoader)
            val endpoint = parcel.readString()
            val callback = if (parcel.readInt() == 0) null else Callback.CREATOR.createFromParcel(parcel)

            return OttMetaDataModel(
                description = description,
                subhead = subhead,
                badge = badge,
                featuredImageModel = featuredImageModel,
                isPrimary = isPrimary,
                navigationRoute = navigationRoute,
                endpoint = endpoint,
                callback = callback,
            )
        }

        override fun newArray(size: Int): Array<OttMetaDataModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Writes in the exact order createFromParcel reads. Because the card models call this inline,
     * changing it also changes their parcel layout.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(description)
        dest.writeSerializable(subhead)

        if (badge == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            badge.writeToParcel(dest, flags)
        }

        if (featuredImageModel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            featuredImageModel.writeToParcel(dest, flags)
        }

        dest.writeInt(if (isPrimary) 1 else 0)
        dest.writeParcelable(navigationRoute, flags)
        dest.writeString(endpoint)

        if (callback == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            callback.writeToParcel(dest, flags)
        }
    }
}
