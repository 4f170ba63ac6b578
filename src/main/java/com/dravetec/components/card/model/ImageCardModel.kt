/*
 * Holds the data for an image card (image, progress bar, three corner badges, download state,
 * details, filters and list options) and moves it through an Android Parcel. writeToParcel writes
 * all sixteen fields in a fixed order, and the private Parcel constructor reads them back in that
 * same order, so the two must always change together. Most nested models are preceded by an int
 * presence flag. metaData, serverMetadata and cardType go through writeParcelable and
 * readParcelable, and the two strings go through writeString and readString, all without a flag.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.downloads.model.DownloadComponentModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * serverMetadata is also passed to the base class as analytics, and id as its cardKey.
 */
data class ImageCardModel(
    val imageModel: ImageModel? = null,
    var progressBarModel: ProgressBarModel? = null,
    val topLeftBadgeModel: BadgeModel? = null,
    val bottomLeftBadgeModel: BadgeModel? = null,
    val bottomRightBadgeModel: BadgeModel? = null,
    val network: String? = null,
    val downloadModel: DownloadComponentModel? = null,
    override val metaData: MobileMetaDataModel? = null,
    val imageCardDetailsModel: ImageCardDetailsModel? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val filterObject: Map<String, String>? = null,
    override val cardType: BaseListComponent.CardType? = null,
    var options: ListModel? = null,
    val id: String? = null,
    val isProgressBarVisible: Boolean? = null,
    override val ttsModel: TTSModel? = null
) : BaseMobileCardModel(
    analytics = serverMetadata,
    cardKey = id
), Parcelable {
    /**
     * Reads exactly in the order writeToParcel writes. Each readInt() consumes a presence flag:
     * nonzero means the nested model's own CREATOR reads its fields next, and zero yields null and
     * reads nothing more.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { ImageModel.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { ProgressBarModel.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { BadgeModel.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { BadgeModel.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { BadgeModel.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { DownloadComponentModel.CREATOR.createFromParcel(parcel) },
        parcel.readParcelable(ImageCardModel::class.java.classLoader),
        parcel.readInt().takeIf { it != 0 }?.let { ImageCardDetailsModel.CREATOR.createFromParcel(parcel) },
        parcel.readParcelable(ImageCardModel::class.java.classLoader),
        parcel.readInt().takeIf { it != 0 }?.let {
            val size = parcel.readInt()
            // LinkedHashMap keeps entries in the order they were written.
            val map = LinkedHashMap<String?, String?>(size)
            with(parcel) {
                repeat(size) {
                    map[readString()] = readString()
                }
            }
            // The map is built with nullable types because readString can return null, so this
            // cast to non-null types is not checked at runtime.
            @Suppress("UNCHECKED_CAST")
            map as Map<String, String>
        },
        parcel.readParcelable(ImageCardModel::class.java.classLoader),
        parcel.readInt().takeIf { it != 0 }?.let { ListModel.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { TTSModel.CREATOR.createFromParcel(parcel) }
    )

    /**
     * The field order here defines the layout the private constructor reads. Adding, removing or
     * reordering a field needs the same change there, or every later read is shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable field is preceded by a presence flag: 0 = null, 1 = value follows
        parcel.apply {
            imageModel?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            progressBarModel?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            topLeftBadgeModel?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            bottomLeftBadgeModel?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            bottomRightBadgeModel?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            // writeString records null itself, so no flag is written.
            writeString(network)
            downloadModel?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            // writeParcelable stores the class name or a null marker, so readParcelable with this
            // class's loader restores it without a separate flag.
            writeParcelable(metaData, flags)
            imageCardDetailsModel?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            writeParcelable(serverMetadata, flags)
            // After the flag come the entry count and then key/value string pairs, for example
            // {a=1} is written as 1, 1, a, 1.
            filterObject?.let { map ->
                writeInt(1)
                writeInt(map.size)
                map.entries.forEach { entry ->
                    writeString(entry.key)
                    writeString(entry.value)
                }
            } ?: writeInt(0)
            writeParcelable(cardType, flags)
            options?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
            writeString(id)
            // Uses two ints, a flag and then the value: true is written as 1,1, false as 1,0 and
            // null as a single 0. The reader maps the second int back with != 0.
            isProgressBarVisible?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            ttsModel?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances; newArray returns nulls for the caller to
     * fill.
     */
    companion object CREATOR : Parcelable.Creator<ImageCardModel> {
        override fun createFromParcel(parcel: Parcel): ImageCardModel {
            return ImageCardModel(parcel)
        }

        override fun newArray(size: Int): Array<ImageCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
