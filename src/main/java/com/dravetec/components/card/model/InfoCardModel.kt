/*
 * Holds a card with a label TextModel, a value TextModel, and style and content type strings, and
 * writes it to and reads it from an Android Parcel. writeToParcel and the private Parcel
 * constructor must keep the same field order.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * serverMetadata is also handed to the base class as analytics; no cardKey is passed.
 */
data class InfoCardModel(
    val textModel: TextModel?,
    val valueModel: TextModel?,
    override val cardType: BaseListComponent.CardType?,
    val serverMetadata: AnalyticsMetadataModel?,
    val style: String?,
    val contentType: String?,
    override val ttsModel: TTSModel?
) : BaseMobileCardModel(
    analytics = serverMetadata
), Parcelable {
    /**
     * The TextModels go through Java serialization, which handles null itself. Only ttsModel reads
     * a presence flag, matching the 1/0 that writeToParcel writes before it.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readSerializable() as TextModel?,
        parcel.readSerializable() as TextModel?,
        parcel.readParcelable(InfoCardModel::class.java.classLoader),
        parcel.readParcelable(InfoCardModel::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { TTSModel.CREATOR.createFromParcel(parcel) }
    )

    /**
     * The order must stay text, value, cardType, serverMetadata, style, contentType, ttsModel to
     * match the reading constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeSerializable(textModel)
            writeSerializable(valueModel)
            writeParcelable(cardType, flags)
            writeParcelable(serverMetadata, flags)
            writeString(style)
            writeString(contentType)
            ttsModel?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InfoCardModel> {
        override fun createFromParcel(parcel: Parcel): InfoCardModel {
            return InfoCardModel(parcel)
        }

        override fun newArray(size: Int): Array<InfoCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
