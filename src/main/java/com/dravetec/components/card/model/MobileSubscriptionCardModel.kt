/*
 * Holds the content of a subscription card, with an optional title, subtitle, description and
 * button, and flattens it to and from an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order, since a Parcel is read
 * strictly in sequence. Nullable nested models are preceded by an int flag, 0 for absent and 1 for
 * present.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class MobileSubscriptionCardModel(
    val title: TextModel? = null,
    val subtitle: TextModel? = null,
    val description: TextModel? = null,
    val button: ButtonModel? = null,
    override val cardType: BaseListComponent.CardType? = null,
    val onButtonClickListener: () -> Unit = {},
    val serverMetadata: AnalyticsMetadataModel? = null,
    override val ttsModel: TTSModel? = null
) : BaseMobileCardModel(analytics = serverMetadata) {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(title)
        out.writeSerializable(subtitle)
        out.writeSerializable(description)
        // The flag lets the reader skip ButtonModel.CREATOR when there is no button: for a null
        // button only the int 0 is written, and the reader returns null when it reads 0.
        if (button == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            button.writeToParcel(out, flags)
        }
        out.writeParcelable(cardType, flags)
        // The click listener is not parcelled; a null placeholder keeps the field order and
        // the reader restores an empty listener.
        out.writeSerializable(null)
        out.writeParcelable(serverMetadata, flags)
        if (ttsModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ttsModel.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<MobileSubscriptionCardModel> {
        /**
         * Reads back in write order. The readSerializable call for the listener must stay, so that
         * the parcel position moves past the placeholder before serverMetadata is read.
         */
        override fun createFromParcel(parcel: Parcel) = MobileSubscriptionCardModel(
            title = parcel.readSerializable() as TextModel?,
            subtitle = parcel.readSerializable() as TextModel?,
            description = parcel.readSerializable() as TextModel?,
            button = if (parcel.readInt() == 0) null else ButtonModel.CREATOR.createFromParcel(parcel),
            cardType = parcel.readParcelable(MobileSubscriptionCardModel::class.java.classLoader),
            onButtonClickListener = parcel.readSerializable().let { {} },
            serverMetadata = parcel.readParcelable(MobileSubscriptionCardModel::class.java.classLoader),
            ttsModel = if (parcel.readInt() == 0) null else TTSModel.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<MobileSubscriptionCardModel?> = arrayOfNulls(size)
    }
}
