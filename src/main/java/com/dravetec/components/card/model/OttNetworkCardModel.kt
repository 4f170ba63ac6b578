/*
 * Carries an image, meta data, analytics metadata and a speech model for a card, and passes the
 * meta data and analytics metadata to BaseOttCardModel with no card type. writeToParcel writes the
 * four fields in constructor order, and the CREATOR reads them back in that same order. Adding or
 * moving a field therefore means changing both.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class OttNetworkCardModel(
    val imageModel: ImageModel?,
    val metaData: OttMetaDataModel?,
    val serverMetadata: AnalyticsMetadataModel?,
    val ttsModel: TTSModel?,
) : BaseOttCardModel(ottMetaData = metaData, analytics = serverMetadata) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The image is written inline behind a 0 or 1 marker int. The reader checks the marker
        // before calling ImageModel.CREATOR, so a null image takes only one int.
        imageModel.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        metaData.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        // Only the analytics metadata goes through writeParcelable, so it is the one field read
        // with the class loader.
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

    companion object CREATOR : Parcelable.Creator<OttNetworkCardModel> {
        override fun createFromParcel(parcel: Parcel): OttNetworkCardModel {
            return OttNetworkCardModel(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ImageModel.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    OttMetaDataModel.CREATOR.createFromParcel(parcel)
                },
                parcel.readParcelable(OttNetworkCardModel::class.java.classLoader),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    TTSModel.CREATOR.createFromParcel(parcel)
                },
            )
        }

        override fun newArray(size: Int): Array<OttNetworkCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
