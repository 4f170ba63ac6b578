/*
 * Carries text, an icon, meta data, a card type, analytics metadata and a speech model for one
 * card, and passes the meta data, card type and analytics metadata up to BaseOttCardModel.
 * writeToParcel flattens the six fields into a Parcel in constructor order. The CREATOR rebuilds
 * an instance by reading them back in exactly that order, so the writer and the reader must always
 * change together.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.swimlane.OttCardType
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class OttNavigationCardModel(
    val textModel: TextModel? = null,
    val icon: IconModel? = null,
    val metaData: OttMetaDataModel? = null,
    val cardType: OttCardType? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val ttsModel: TTSModel? = null,
) : BaseOttCardModel(ottMetaData = metaData, ottCardType = cardType, analytics = serverMetadata) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(textModel)
        parcel.writeSerializable(icon)
        // Meta data is written inline with no class name, so a 0 or 1 marker int goes first to
        // tell the reader whether the meta data fields follow.
        metaData.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        // writeParcelable stores the class name with the value, which is why the reader passes a
        // class loader for these two fields.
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

    companion object CREATOR : Parcelable.Creator<OttNavigationCardModel> {
        override fun createFromParcel(parcel: Parcel): OttNavigationCardModel {
            // Arguments are read by position. For example, with null meta data and a speech model
            // present, the reader takes text, icon, marker 0, card type, analytics, marker 1, then
            // the speech model fields.
            return OttNavigationCardModel(
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as IconModel?,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    OttMetaDataModel.CREATOR.createFromParcel(parcel)
                },
                parcel.readParcelable(OttNavigationCardModel::class.java.classLoader),
                parcel.readParcelable(OttNavigationCardModel::class.java.classLoader),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    TTSModel.CREATOR.createFromParcel(parcel)
                },
            )
        }

        override fun newArray(size: Int): Array<OttNavigationCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
