/*
 * Holds a card with an optional title and button, passes its metadata, card type and analytics to
 * BaseOttCardModel at construction, and parcels these fields. writeToParcel and createFromParcel
 * keep the same field order, so all of them are restored from one Parcel read in sequence.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.swimlane.OttCardType
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class OttButtonCardModel(
    val cardTitle: TextModel? = null,
    val button: ButtonModel? = null,
    val cardType: OttCardType? = null,
    val metaData: OttMetaDataModel? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val ttsModel: TTSModel? = null
) : BaseOttCardModel(ottMetaData = metaData, ottCardType = cardType, analytics = serverMetadata) {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(cardTitle)
        if (button == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            button.writeToParcel(out, flags)
        }
        out.writeParcelable(cardType, flags)
        // metaData is written through its own writeToParcel behind a 0/1 flag rather than through
        // writeParcelable, so the reader must call OttMetaDataModel.CREATOR directly instead of
        // looking it up through a class loader.
        if (metaData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            metaData.writeToParcel(out, flags)
        }
        out.writeParcelable(serverMetadata, flags)
        if (ttsModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ttsModel.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<OttButtonCardModel> {
        /**
         * Each flag read decides whether the next bytes belong to a nested model: reading 0 for
         * the button leaves the position at cardType.
         */
        override fun createFromParcel(parcel: Parcel) = OttButtonCardModel(
            cardTitle = parcel.readSerializable() as TextModel?,
            button = if (parcel.readInt() == 0) null else ButtonModel.CREATOR.createFromParcel(parcel),
            cardType = parcel.readParcelable(OttButtonCardModel::class.java.classLoader),
            metaData = if (parcel.readInt() == 0) null else OttMetaDataModel.CREATOR.createFromParcel(parcel),
            serverMetadata = parcel.readParcelable(OttButtonCardModel::class.java.classLoader),
            ttsModel = if (parcel.readInt() == 0) null else TTSModel.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<OttButtonCardModel?> = arrayOfNulls(size)
    }
}
