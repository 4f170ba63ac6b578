/*
 * Holds the data for a genre card and lets it cross Android Parcel boundaries. writeToParcel
 * writes the seven fields in constructor order, and GenreCardCreator reads them back in that same
 * order, so the two methods must change together. The three getters expose metaData, cardType and
 * serverMetadata under the base card's property names.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.swimlane.OttCardType
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * Every field defaults to null, so OttGenreCardModel() is valid, and parcelling it writes a 0 flag
 * for each of image, metaData and ttsModel.
 */
data class OttGenreCardModel(
    val image: ImageModel? = null,
    val textModel: TextModel? = null,
    val stylingTag: String? = null,
    val metaData: OttMetaDataModel? = null,
    val cardType: OttCardType? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val ttsModel: TTSModel? = null,
) : BaseOttCardModel() {
    override val ottMetaData: OttMetaDataModel?
        get() = metaData
    override val ottCardType: OttCardType?
        get() = cardType
    override val analytics: AnalyticsMetadataModel?
        get() = serverMetadata

    class GenreCardCreator : Parcelable.Creator<OttGenreCardModel> {
        /**
         * Arguments are positional, so each read must line up with both the parameter order and
         * writeToParcel. For example, a parcel starting with 0 gives image = null, and the next
         * read goes straight to textModel.
         */
        override fun createFromParcel(parcel: Parcel) = OttGenreCardModel(
            if (parcel.readInt() == 0) null else ImageModel.CREATOR.createFromParcel(parcel),
            parcel.readSerializable() as TextModel?,
            parcel.readString(),
            if (parcel.readInt() == 0) null else OttMetaDataModel.CREATOR.createFromParcel(parcel),
            parcel.readParcelable(OttGenreCardModel::class.java.classLoader),
            parcel.readParcelable(OttGenreCardModel::class.java.classLoader),
            if (parcel.readInt() == 0) null else TTSModel.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<OttGenreCardModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Nullable parcelable fields are preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (image == null) out.writeInt(0) else {
            out.writeInt(1)
            image.writeToParcel(out, flags)
        }
        out.writeSerializable(textModel)
        out.writeString(stylingTag)
        if (metaData == null) out.writeInt(0) else {
            out.writeInt(1)
            metaData.writeToParcel(out, flags)
        }
        // writeParcelable records null on its own, so cardType and serverMetadata need no flag and
        // are read back with readParcelable.
        out.writeParcelable(cardType, flags)
        out.writeParcelable(serverMetadata, flags)
        if (ttsModel == null) out.writeInt(0) else {
            out.writeInt(1)
            ttsModel.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OttGenreCardModel> = GenreCardCreator()
    }
}
