/*
 * Holds one tab's data and copies it into and out of a parcel. writeToParcel and the private
 * parcel constructor must handle fields in the same order, since a parcel is read back by
 * position. Each nullable nested model is preceded by a 1 or 0 marker, so the reader knows whether
 * to call that model's creator. The title goes in as a Serializable, metadata and navigation
 * through writeParcelable, and the boolean as an int.
 */
package com.dravetec.components.tabBar.model

import android.os.Parcel
import android.os.Parcelable

import com.dravetec.base.common.Callback
import com.dravetec.base.common.TTSModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.routing.NavigationRouteModel

/**
 * Class which holds the data for the TabItem
 */
data class TabItem(
    val title: TextModel?,
    val filter: String? = null,
    val childKey: String? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val image: ImageModel? = null,
    val callback: Callback? = null,
    val itTabClickable: Boolean = true,
    val tabSize: TabSize? = null,
    val navigation: NavigationRouteModel? = null,
    val ttsModel: TTSModel? = null,
    val tabKey: String? = null
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel wrote them; each let block reads the marker
     * int and only on a nonzero value consumes the nested model's data.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readSerializable() as TextModel?,
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(TabItem::class.java.classLoader),
        parcel.let { if (it.readInt() == 0) null else ImageModel.CREATOR.createFromParcel(parcel) },
        parcel.let { if (it.readInt() == 0) null else Callback.CREATOR.createFromParcel(parcel) },
        parcel.readInt() != 0,
        parcel.let { if (it.readInt() == 0) null else TabSize.CREATOR.createFromParcel(parcel) },
        parcel.readParcelable(TabItem::class.java.classLoader),
        parcel.let { if (it.readInt() == 0) null else TTSModel.CREATOR.createFromParcel(parcel) },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(title)
        parcel.writeString(filter)
        parcel.writeString(childKey)
        parcel.writeParcelable(serverMetadata, flags)
        // Marker 0 means no image follows; 1 means the image's own data follows, which the
        // constructor reads back with ImageModel's creator.
        image.let {
            if (image == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                image.writeToParcel(parcel, flags)
            }
        }
        callback.let {
            if (callback == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                callback.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(if (itTabClickable) 1 else 0)
        tabSize.let {
            if (tabSize == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                tabSize.writeToParcel(parcel, flags)
            }
        }
        parcel.writeParcelable(navigation, flags)
        ttsModel.let {
            if (ttsModel == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                ttsModel.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(tabKey)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TabItem> {
        /**
         * Delegates to the private constructor, which lets TabBarModel's creator read items one
         * after another from a shared parcel.
         */
        override fun createFromParcel(parcel: Parcel) = TabItem(parcel)

        override fun newArray(size: Int): Array<TabItem?> = arrayOfNulls(size)
    }
}
