/*
 * Holds a section card's text, card type, analytics metadata, style and TTS data, each optional
 * with a null default, and parcels them for Android. writeToParcel fixes the field order, and the
 * nested creator reads the fields back in that same order. Card type and metadata are parcelled as
 * Parcelables, while the TTS model is inlined behind a presence flag.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class SectionCardModel(
    val textModel: TextModel? = null,
    override val cardType: BaseListComponent.CardType? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val style: String? = null,
    override val ttsModel: TTSModel? = null,
) : BaseMobileCardModel(analytics = serverMetadata) {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(textModel)
        // cardType and serverMetadata are read back using this class's class loader, so their
        // concrete classes must be loadable from it.
        out.writeParcelable(cardType, flags)
        out.writeParcelable(serverMetadata, flags)
        // style may be null, and writeString and readString carry the null through unchanged.
        out.writeString(style)
        // A missing ttsModel is written as 0. Otherwise the code writes 1 followed by the model's
        // own fields, and the creator checks this flag before calling TTSModel.CREATOR.
        if (ttsModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ttsModel.writeToParcel(out, flags)
        }
    }

    class SectionCardModelCreator : Parcelable.Creator<SectionCardModel> {
        override fun createFromParcel(parcel: Parcel): SectionCardModel = SectionCardModel(
            textModel = parcel.readSerializable() as TextModel?,
            cardType = parcel.readParcelable(SectionCardModel::class.java.classLoader),
            serverMetadata = parcel.readParcelable(SectionCardModel::class.java.classLoader),
            style = parcel.readString(),
            ttsModel = if (parcel.readInt() == 0) null else TTSModel.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<SectionCardModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SectionCardModel> = SectionCardModelCreator()
    }
}
