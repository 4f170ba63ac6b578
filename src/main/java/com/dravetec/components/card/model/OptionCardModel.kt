/*
 * Describes one selectable option row, with a title, optional icons, a button, a click action, a
 * divider and a command, and parcels it so it can pass between Android components. The writer and
 * CREATOR handle the same fields in one fixed order. Nested ButtonModel and TTSModel values are
 * guarded by an int presence flag, while the other nullable parcelables rely on writeParcelable
 * and readParcelable storing and restoring null themselves.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class OptionCardModel(
    var cardTitle: TextModel,
    var cardIcon: IconModel? = null,
    val cardIconEnd: IconModel? = null,
    val optionButton: ButtonModel? = null,
    override var clickAction: ClickAction? = null,
    val hasBottomDivider: Boolean = false,
    override val cardId: String? = null,
    var serverMetadata: AnalyticsMetadataModel? = null,
    override val metaData: MobileMetaDataModel? = null,
    val command: ParcelableCommand? = null,
    override val ttsModel: TTSModel? = null
) : BaseMobileCardModel(analytics = serverMetadata) {

    /**
     * Declared in the body, so it is left out of the data class equals, hashCode, copy and
     * toString, and it is not parcelled: a card rebuilt by createFromParcel always has it null.
     */
    var linkedCard: BaseMobileCardModel? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(cardTitle)
        out.writeSerializable(cardIcon)
        out.writeSerializable(cardIconEnd)
        if (optionButton == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            optionButton.writeToParcel(out, flags)
        }
        out.writeParcelable(clickAction, flags)
        // The boolean is sent as an int: true writes 1 and false writes 0, and the reader treats
        // any non-zero value as true.
        out.writeInt(if (hasBottomDivider) 1 else 0)
        out.writeString(cardId)
        out.writeParcelable(serverMetadata, flags)
        out.writeParcelable(metaData, flags)
        out.writeParcelable(command, flags)
        if (ttsModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ttsModel.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<OptionCardModel> {
        /**
         * cardTitle is cast to a non-null TextModel, which matches the non-null constructor
         * parameter that the writer always stores.
         */
        override fun createFromParcel(parcel: Parcel) = OptionCardModel(
            cardTitle = parcel.readSerializable() as TextModel,
            cardIcon = parcel.readSerializable() as IconModel?,
            cardIconEnd = parcel.readSerializable() as IconModel?,
            optionButton = if (parcel.readInt() == 0) null else ButtonModel.CREATOR.createFromParcel(parcel),
            clickAction = parcel.readParcelable(OptionCardModel::class.java.classLoader),
            hasBottomDivider = parcel.readInt() != 0,
            cardId = parcel.readString(),
            serverMetadata = parcel.readParcelable(OptionCardModel::class.java.classLoader),
            metaData = parcel.readParcelable(OptionCardModel::class.java.classLoader),
            command = parcel.readParcelable(OptionCardModel::class.java.classLoader),
            ttsModel = if (parcel.readInt() == 0) null else TTSModel.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<OptionCardModel?> = arrayOfNulls(size)
    }
}
