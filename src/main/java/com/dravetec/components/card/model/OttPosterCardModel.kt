/*
 * Carries an image, text, meta data, a card type, analytics metadata and a speech model for a
 * card, and hands the meta data, card type and analytics metadata to BaseOttCardModel.
 * writeToParcel writes the six fields in constructor order using three encodings. The image, meta
 * data and speech model are marker-prefixed inline writes, the text uses Java serialization, and
 * the card type and analytics metadata use writeParcelable. The CREATOR must read each field with
 * the matching call, in the same order.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.swimlane.OttCardType
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class OttPosterCardModel(
    val image: ImageModel? = null,
    val textModel: TextModel? = null,
    val metaData: OttMetaDataModel? = null,
    val cardType: OttCardType? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val ttsModel: TTSModel? = null,
) : BaseOttCardModel(ottMetaData = metaData, ottCardType = cardType, analytics = serverMetadata) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        image.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        // The text model goes through Java serialization, so TextModel must be Serializable, and
        // it is read back with readSerializable and a cast.
        parcel.writeSerializable(textModel)
        metaData.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeParcelable(cardType, flags)
        parcel.writeParcelable(serverMetadata, flags)
        ttsModel.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OttPosterCardModel> {
        override fun createFromParcel(parcel: Parcel): OttPosterCardModel {
            return OttPosterCardModel(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ImageModel.CREATOR.createFromParcel(parcel)
                },
                parcel.readSerializable() as TextModel?,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    OttMetaDataModel.CREATOR.createFromParcel(parcel)
                },
                parcel.readParcelable(OttPosterCardModel::class.java.classLoader),
                parcel.readParcelable(OttPosterCardModel::class.java.classLoader),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    TTSModel.CREATOR.createFromParcel(parcel)
                },
            )
        }

        /**
         * Returns null-filled slots of the requested size, which the platform then fills when
         * unparceling typed arrays.
         */
        override fun newArray(size: Int): Array<OttPosterCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
