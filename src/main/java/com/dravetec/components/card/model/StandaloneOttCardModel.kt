/*
 * Holds a standalone OTT card's title, subtitle, button, optional numeric id, analytics metadata
 * and speech model and copies them through an Android Parcel. writeToParcel writes the fields in a
 * fixed order, and StandaloneOttCardModelParcelCreator reads them back in the same order. Texts
 * use Serializable, analytics uses writeParcelable, and the button, id and speech model are each
 * preceded by an int flag, 0 for null and 1 for present.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * StandaloneOttCardModel
 * It is a model class for standalone Ott Card
 */
data class StandaloneOttCardModel(
    val title: TextModel? = null,
    val subtitle: TextModel? = null,
    val button: ButtonModel? = null,
    val id: Int? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val ttsModel: TTSModel? = null,
) : BaseOttCardModel() {

    override val analytics: AnalyticsMetadataModel?
        get() = serverMetadata

    override fun describeContents() = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeSerializable(title)
        out.writeSerializable(subtitle)
        if (button == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            button.writeToParcel(out, flags)
        }
        // The flag keeps a null id apart from every real value: id 7 writes 1 then 7, while null
        // writes only 0.
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeParcelable(serverMetadata, flags)

        if (ttsModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ttsModel.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StandaloneOttCardModel> = StandaloneOttCardModelParcelCreator()
    }

    /**
     * Reads in the writer's order: texts, button, id, analytics, then the speech model.
     */
    class StandaloneOttCardModelParcelCreator : Parcelable.Creator<StandaloneOttCardModel> {
        override fun createFromParcel(parcel: Parcel): StandaloneOttCardModel {
            val title = parcel.readSerializable() as TextModel?
            val subtitle = parcel.readSerializable() as TextModel?
            val button: ButtonModel? = if (parcel.readInt() == 0) null else ButtonModel.CREATOR.createFromParcel(parcel)
            // The second readInt runs only when the flag is nonzero, so a null id consumes one int
            // and a present id consumes two.
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            val serverMetadata =
                parcel.readParcelable<AnalyticsMetadataModel>(StandaloneOttCardModel::class.java.classLoader)

            val ttsModel = if (parcel.readInt() != 0) TTSModel.CREATOR.createFromParcel(parcel) else null

            // Arguments are positional and must follow the constructor's declared order.
            return StandaloneOttCardModel(title, subtitle, button, id, serverMetadata, ttsModel)
        }

        override fun newArray(size: Int): Array<StandaloneOttCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
