/*
 * Holds the content of a square mobile card (image, corner badge, three text lines, metadata,
 * analytics, a string map of tracking values, card type and a speech model) and copies it through
 * an Android Parcel. writeToParcel writes the fields in one fixed order, and
 * SquareCardModelParcelCreator reads them back in exactly that order, so adding or moving a field
 * means changing both sides together. Nullable nested models and the map are each preceded by an
 * int flag. Texts go through writeSerializable, and metadata, analytics and card type go through
 * writeParcelable.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import java.util.LinkedHashMap

/**
 * SquareCardModel
 * It is for square mobile card
 */
data class SquareCardModel(
    val imageModel: ImageModel? = null,
    val topLeftBadgeModel: BadgeModel? = null,
    val cardTitle: TextModel? = null,
    val cardSubtitle: TextModel? = null,
    val cardBottomTitle: TextModel? = null,
    override val metaData: MobileMetaDataModel? = null,
    val showLandscapeMod: Boolean = true,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val filterObject: Map<String, String>? = null,
    override val cardType: BaseListComponent.CardType? = null,
    override val ttsModel: TTSModel? = null,
) : BaseMobileCardModel(
    analytics = serverMetadata,
) {
    /**
     * Tracking values come straight from filterObject, so a card built without a map reports null
     * here.
     */
    override val trackingParams: Map<String, String>?
        get() = filterObject

    override val analytics: AnalyticsMetadataModel?
        get() = serverMetadata

    override fun describeContents() = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // 0 marks a null image; 1 means the image's own fields follow, which ImageModel.CREATOR
        // reads back.
        if (imageModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            imageModel.writeToParcel(out, flags)
        }
        if (topLeftBadgeModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            topLeftBadgeModel.writeToParcel(out, flags)
        }
        // Texts are written as Serializable, which carries null itself, so these three need no
        // presence flag.
        out.writeSerializable(cardTitle)
        out.writeSerializable(cardSubtitle)
        out.writeSerializable(cardBottomTitle)
        out.writeParcelable(metaData, flags)
        // The boolean is stored as an int: 1 for true, 0 for false.
        out.writeInt(if (showLandscapeMod) 1 else 0)
        out.writeParcelable(serverMetadata, flags)
        // Map layout is a presence flag, then the entry count, then key and value strings in turn;
        // for example {"a"="1"} writes 1, 1, "a", "1".
        if (filterObject == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(filterObject.size)
            filterObject.forEach { (key, value) ->
                out.writeString(key)
                out.writeString(value)
            }
        }
        // Card type and the speech model are written last, and the reader must consume them last
        // as well.
        out.writeParcelable(cardType, flags)
        if (ttsModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ttsModel.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SquareCardModel> = SquareCardModelParcelCreator()
    }

    /**
     * Every read below mirrors one write in writeToParcel; a single mismatch shifts all later
     * reads onto the wrong data.
     */
    class SquareCardModelParcelCreator : Parcelable.Creator<SquareCardModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): SquareCardModel {
            val imageModel = if (parcel.readInt() == 0) {
                null
            } else {
                ImageModel.CREATOR.createFromParcel(parcel)
            }
            val topLeftBadgeModel = if (parcel.readInt() == 0) {
                null
            } else {
                BadgeModel.CREATOR.createFromParcel(parcel)
            }
            val cardTitle = parcel.readSerializable() as TextModel?
            val cardSubtitle = parcel.readSerializable() as TextModel?
            val cardBottomTitle = parcel.readSerializable() as TextModel?
            val metaData = parcel.readParcelable<MobileMetaDataModel>(SquareCardModel::class.java.classLoader)
            // Any nonzero int reads as true, matching the 1 written for true.
            val showLandscapeMod = parcel.readInt() != 0
            val serverMetadata = parcel.readParcelable<AnalyticsMetadataModel>(SquareCardModel::class.java.classLoader)
            val filterObject = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // LinkedHashMap keeps the entries in written order and is presized to the stored
                // count; a count of 0 yields an empty map, not null.
                LinkedHashMap<String?, String?>(size).apply {
                    repeat(times = size) {
                        val key = parcel.readString()
                        val value = parcel.readString()
                        put(key, value)
                    }
                }
            }
            val cardType = parcel.readParcelable<BaseListComponent.CardType>(
                SquareCardModel::class.java.classLoader,
            )
            // The flag is tested with != 0 here, unlike == 0 above, but both treat only 0 as null.
            val ttsModel = if (parcel.readInt() != 0) TTSModel.CREATOR.createFromParcel(parcel) else null
            return SquareCardModel(
                imageModel,
                topLeftBadgeModel,
                cardTitle,
                cardSubtitle,
                cardBottomTitle,
                metaData,
                showLandscapeMod,
                serverMetadata,
                filterObject as Map<String, String>?,
                cardType,
                ttsModel,
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<SquareCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
