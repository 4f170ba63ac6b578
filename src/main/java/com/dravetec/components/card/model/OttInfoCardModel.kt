/*
 * Holds an info card's label and value texts, plus style, TTS, analytics and card-type data. It
 * exposes three `BaseOttCardModel` members backed by private constructor fields. `equals` and
 * `hashCode` cover all eight fields. Parceling writes the two `TextModel` values as `Serializable`
 * objects. `metaData` and `ttsModel` get presence flags, while the others rely on `Parcel`
 * encoding null itself. The creator reads with positional arguments, so the constructor parameter
 * order, write order and read order must all stay aligned.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.swimlane.OttCardType
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

class OttInfoCardModel(
    val text: TextModel? = null,
    val value: TextModel? = null,
    private val valueType: String? = null,
    private val metaData: OttMetaDataModel? = null,
    private val cardType: OttCardType? = null,
    private val serverMetadata: AnalyticsMetadataModel? = null,
    val style: String? = null,
    val ttsModel: TTSModel? = null,
) : BaseOttCardModel() {

    /**
     * These overrides rename private constructor fields to the names the base class declares.
     */
    override val ottMetaData: OttMetaDataModel? get() = metaData

    override val ottCardType: OttCardType? get() = cardType

    override val analytics: AnalyticsMetadataModel? get() = serverMetadata

    /**
     * Two cards are equal only when all eight fields match, with null equal to null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OttInfoCardModel) return false

        if (text != other.text) return false
        if (value != other.value) return false
        if (valueType != other.valueType) return false
        if (ottMetaData != other.ottMetaData) return false
        if (ottCardType != other.ottCardType) return false
        if (analytics != other.analytics) return false
        if (style != other.style) return false
        if (ttsModel != other.ttsModel) return false

        return true
    }

    /**
     * This uses the same field order as `equals`, multiplying by 31 per step, and a null field
     * adds 0.
     */
    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (valueType?.hashCode() ?: 0)
        result = 31 * result + (ottMetaData?.hashCode() ?: 0)
        result = 31 * result + (ottCardType?.hashCode() ?: 0)
        result = 31 * result + (analytics?.hashCode() ?: 0)
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OttInfoCardModel(textModel=$text, valueModel=$value, valueType=$valueType, metaData=$ottMetaData, cardType=$ottCardType, serverMetadata=$analytics, style=$style, ttsModel=$ttsModel)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * `writeSerializable` and `writeString` record null themselves, so the first three fields need
     * no flag.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(text)
        out.writeSerializable(value)
        out.writeString(valueType)

        // `metaData` is written through its own `writeToParcel`, which cannot encode null, so a
        // 0/1 flag comes first.
        if (metaData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            metaData.writeToParcel(out, flags)
        }

        // `cardType` and `serverMetadata` are written with their class names, which
        // `readParcelable` uses to rebuild them.
        out.writeParcelable(cardType, flags)
        out.writeParcelable(serverMetadata, flags)
        out.writeString(style)

        if (ttsModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ttsModel.writeToParcel(out, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OttInfoCardModel> = OttInfoCardCreator()
    }

    class OttInfoCardCreator : Parcelable.Creator<OttInfoCardModel> {

        /**
         * The positional arguments are evaluated left to right and map onto constructor parameters
         * in declaration order. Reordering either the parameters or these reads breaks decoding.
         */
        override fun createFromParcel(parcel: Parcel): OttInfoCardModel {
            return OttInfoCardModel(
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    OttMetaDataModel.CREATOR.createFromParcel(parcel)
                },
                parcel.readParcelable(
                    OttInfoCardModel::class.java.classLoader,
                ),
                parcel.readParcelable(
                    OttInfoCardModel::class.java.classLoader,
                ),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    TTSModel.CREATOR.createFromParcel(parcel)
                },
            )
        }

        /**
         * Slots start as null until the caller fills them.
         */
        override fun newArray(size: Int): Array<OttInfoCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
