/*
 * Carries a navigation route and parcels it by hand. writeToParcel and the creator's
 * createFromParcel must keep the same field order. Nullable extras and isModal are each preceded
 * by a presence int, so null survives the round trip.
 */
package com.dravetec.core.routing

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.core.base_domain.model.Extras
import kotlinx.parcelize.parcelableCreator

data class NavigationRouteModel(
    val microAppType: String,
    val endpoint: String,
    val fullscreen: Boolean = false,
    val action: String? = null,
    val extras: Extras? = null,
    val isModal: Boolean? = false,
    val screenDesignType: String? = null,
    val contentId: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(microAppType)
        out.writeString(endpoint)
        out.writeInt(if (fullscreen) 1 else 0)
        out.writeString(action)
        // Presence flag: 0 means no Extras data follows, so the reader skips the Extras creator.
        out.writeInt(if (extras == null) 0 else 1)
        extras?.writeToParcel(out, flags)
        // isModal is tri-state: null writes 0, otherwise 1 then the value, so false writes 1 then
        // 0.
        if (isModal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isModal) 1 else 0)
        }
        out.writeString(screenDesignType)
        out.writeString(contentId)
    }

    class NavigationRouteModelCreator: Parcelable.Creator<NavigationRouteModel> {
        /**
         * The two leading readString()!! calls throw if microAppType or endpoint were read back as
         * null.
         */
        override fun createFromParcel(parcel: Parcel) = NavigationRouteModel(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcelableCreator<Extras>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<NavigationRouteModel?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationRouteModel> = NavigationRouteModelCreator()
    }
}
