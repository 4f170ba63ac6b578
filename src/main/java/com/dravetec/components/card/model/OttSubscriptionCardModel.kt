/*
 * Holds the content of a subscription card: three texts, a button with its click callback, a
 * divider flag, speech data, and card metadata that it also hands to BaseOttCardModel. equals,
 * hashCode and toString cover all ten constructor properties in declaration order. writeToParcel
 * and SubscriptionCardCreator work as a pair. The writer emits the fields in a fixed order, and
 * the creator reads them back in that same order into the positional constructor. Adding, removing
 * or reordering a field therefore means changing both together.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.swimlane.OttCardType
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

class OttSubscriptionCardModel(
    val title: TextModel? = null,
    val subtitle: TextModel? = null,
    val description: TextModel? = null,
    val button: ButtonModel? = null,
    val onButtonClickListener: (() -> Unit) = {},
    val metaData: OttMetaDataModel? = null,
    val cardType: OttCardType? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val hasBottomDivider: Boolean = false,
    val ttsModel: TTSModel? = null,
) : BaseOttCardModel(ottMetaData = metaData, ottCardType = cardType, analytics = serverMetadata) {

    // Compares the ten properties one by one and stops at the first difference. The click listener
    // is included, so two cards with the same content but separately created listeners need not be
    // equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OttSubscriptionCardModel) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (description != other.description) return false
        if (button != other.button) return false
        if (onButtonClickListener != other.onButtonClickListener) return false
        if (metaData != other.metaData) return false
        if (cardType != other.cardType) return false
        if (serverMetadata != other.serverMetadata) return false
        if (hasBottomDivider != other.hasBottomDivider) return false
        if (ttsModel != other.ttsModel) return false

        return true
    }

    // Folds each property into a running value with the usual multiply-by-31 step, counting null
    // as 0. It follows the same order as equals, so equal cards hash alike. For example, if the
    // value before the divider step is r, a card with a divider and no ttsModel ends at 31 * (31 *
    // r + 1).
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (button?.hashCode() ?: 0)
        // The listener type is non-null, so its own hashCode is used without a null fallback.
        result = 31 * result + onButtonClickListener.hashCode()
        result = 31 * result + (metaData?.hashCode() ?: 0)
        result = 31 * result + (cardType?.hashCode() ?: 0)
        result = 31 * result + (serverMetadata?.hashCode() ?: 0)
        // Booleans contribute 1 or 0
        result = 31 * result + (if (hasBottomDivider) 1 else 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OttSubscriptionCardModel(title=$title, subtitle=$subtitle, description=$description, button=$button, onButtonClickListener=$onButtonClickListener, metaData=$metaData, cardType=$cardType, serverMetadata=$serverMetadata, hasBottomDivider=$hasBottomDivider, ttsModel=$ttsModel)"
    }

    override fun describeContents() = 0

    // Each nullable nested model is written as a presence int. A 0 means the model is null. A 1 is
    // followed by the model's own fields, and the creator reads that int to decide whether to
    // build the model.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(title)
        parcel.writeSerializable(subtitle)
        parcel.writeSerializable(description)
        if (button == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            button.writeToParcel(parcel, flags)
        }
        // The click listener is not parcelled; a null placeholder keeps the field order and
        // the reader restores an empty listener.
        parcel.writeSerializable(null)
        if (metaData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            metaData.writeToParcel(parcel, flags)
        }
        // cardType and serverMetadata go through writeParcelable. It stores the class name along
        // with the data so the reader can rebuild them through a class loader, and it also records
        // a null value.
        parcel.writeParcelable(cardType, flags)
        parcel.writeParcelable(serverMetadata, flags)
        // Booleans travel as ints, 1 for true and 0 for false. The reader treats any non-zero
        // value as true.
        parcel.writeInt(if (hasBottomDivider) 1 else 0)
        if (ttsModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ttsModel.writeToParcel(parcel, flags)
        }
    }

    // Each read must match, in type and position, both the write at the same place in
    // writeToParcel and the constructor parameter at the same position.
    class SubscriptionCardCreator : Parcelable.Creator<OttSubscriptionCardModel> {
        /**
         * The listener slot always reads back null, because the writer only ever stores null
         * there. The elvis fallback then gives the restored card an empty listener, so it need not
         * equal the card that was written.
         */
        override fun createFromParcel(parcel: Parcel): OttSubscriptionCardModel {
            return OttSubscriptionCardModel(
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                if (parcel.readInt() == 0) null else ButtonModel.CREATOR.createFromParcel(parcel),
                (parcel.readSerializable() as (() -> Unit)?) ?: {},
                if (parcel.readInt() == 0) null else OttMetaDataModel.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(OttSubscriptionCardModel::class.java.classLoader),
                parcel.readParcelable(OttSubscriptionCardModel::class.java.classLoader),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) TTSModel.CREATOR.createFromParcel(parcel) else null
            )
        }

        /**
         * Lets the Parcel framework allocate a typed array of the requested size, filled with
         * nulls.
         */
        override fun newArray(size: Int): Array<OttSubscriptionCardModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OttSubscriptionCardModel> = SubscriptionCardCreator()
    }
}
