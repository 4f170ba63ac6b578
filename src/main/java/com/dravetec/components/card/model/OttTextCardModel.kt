/*
 * Holds the content of a text card: locale, two titles, details, icon, click action, three display
 * flags, style and speech data. The fourteen constructor properties feed equals, hashCode and
 * toString. writeToParcel and TextCardCreator move them through a Parcel one after another. Each
 * field is sent as a string, a Serializable, a Parcelable with its class name, a boolean int, or a
 * presence-flagged block. The encoding chosen in the writer must match the read at the same
 * position in the creator.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.swimlane.OttCardType
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * Text card model that can be placed in a Bundle. metaData, cardType and serverMetadata are also
 * passed to the BaseOttCardModel constructor. equals, hashCode, writeToParcel and TextCardCreator
 * all walk the fields in declaration order and must stay aligned.
 */
class OttTextCardModel(
    val languageLocale: String?,
    val cardTitle1: TextModel?,
    val cardTitle2: TextModel?,
    val detailsModel: DetailsModel?,
    var icon: IconModel?,
    override val clickAction: ClickAction?,
    val metaData: OttMetaDataModel?,
    val cardType: OttCardType?,
    val serverMetadata: AnalyticsMetadataModel?,
    val blurredBackground: Boolean,
    val hasBottomDivider: Boolean,
    val style: String?,
    val allowScaleAnimation: Boolean,
    val ttsModel: TTSModel?,
) : BaseOttCardModel(ottMetaData = metaData, ottCardType = cardType, analytics = serverMetadata) {

    /**
     * Stops at the first differing property. Because icon is a var, reassigning it changes the
     * results of equals and hashCode, so a card should not be mutated while it serves as a key in
     * a hash-based set or map.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OttTextCardModel) return false

        if (languageLocale != other.languageLocale) return false
        if (cardTitle1 != other.cardTitle1) return false
        if (cardTitle2 != other.cardTitle2) return false
        if (detailsModel != other.detailsModel) return false
        if (icon != other.icon) return false
        if (clickAction != other.clickAction) return false
        if (metaData != other.metaData) return false
        if (cardType != other.cardType) return false
        if (serverMetadata != other.serverMetadata) return false
        if (blurredBackground != other.blurredBackground) return false
        if (hasBottomDivider != other.hasBottomDivider) return false
        if (style != other.style) return false
        if (allowScaleAnimation != other.allowScaleAnimation) return false
        if (ttsModel != other.ttsModel) return false

        return true
    }

    /**
     * Each step multiplies the running value by 31 and adds the next property's hash, counting
     * null as 0. A card whose properties are all null or false hashes to 0. With only
     * allowScaleAnimation true, the value becomes 1 at that step and 31 after the ttsModel step.
     */
    override fun hashCode(): Int {
        var result = languageLocale?.hashCode() ?: 0
        result = 31 * result + (cardTitle1?.hashCode() ?: 0)
        result = 31 * result + (cardTitle2?.hashCode() ?: 0)
        result = 31 * result + (detailsModel?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (clickAction?.hashCode() ?: 0)
        result = 31 * result + (metaData?.hashCode() ?: 0)
        result = 31 * result + (cardType?.hashCode() ?: 0)
        result = 31 * result + (serverMetadata?.hashCode() ?: 0)
        // Booleans contribute 1 or 0
        result = 31 * result + (if (blurredBackground) 1 else 0)
        result = 31 * result + (if (hasBottomDivider) 1 else 0)
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result + (if (allowScaleAnimation) 1 else 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OttTextCardModel(languageLocale=$languageLocale, cardTitle1=$cardTitle1, cardTitle2=$cardTitle2, detailsModel=$detailsModel, icon=$icon, clickAction=$clickAction, metaData=$metaData, cardType=$cardType, serverMetadata=$serverMetadata, blurredBackground=$blurredBackground, hasBottomDivider=$hasBottomDivider, style=$style, allowScaleAnimation=$allowScaleAnimation, ttsModel=$ttsModel)"
    }

    override fun describeContents() = 0

    /**
     * The write order is: locale string, two serialized titles, flagged details, serialized icon,
     * parcelable click action, flagged metadata, two parcelables, two boolean ints, style string,
     * boolean int, and flagged speech model. TextCardCreator repeats exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(languageLocale)
        parcel.writeSerializable(cardTitle1)
        parcel.writeSerializable(cardTitle2)
        // A 0 int means there are no details. A 1 is followed by the details' own fields, which
        // DetailsModel.CREATOR consumes on the read side.
        if (detailsModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            detailsModel.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(icon)
        // clickAction is written together with its class name, so the reader can rebuild whichever
        // Parcelable type was stored by using the class loader it passes in.
        parcel.writeParcelable(clickAction, flags)
        if (metaData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            metaData.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(cardType, flags)
        parcel.writeParcelable(serverMetadata, flags)
        // The three booleans are stored as ints and interleaved with the style string. Moving
        // style or any flag shifts every later read.
        parcel.writeInt(if (blurredBackground) 1 else 0)
        parcel.writeInt(if (hasBottomDivider) 1 else 0)
        parcel.writeString(style)
        parcel.writeInt(if (allowScaleAnimation) 1 else 0)
        if (ttsModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ttsModel.writeToParcel(parcel, flags)
        }
    }

    /**
     * Reads strictly in writer order. A mismatch shifts every following read, so values land in
     * the wrong fields or a read fails.
     */
    class TextCardCreator : Parcelable.Creator<OttTextCardModel> {
        /**
         * The ttsModel test uses != 0 while the other presence checks use == 0. Both treat 0 as
         * absent and the writer's 1 as present.
         */
        override fun createFromParcel(parcel: Parcel): OttTextCardModel {
            return OttTextCardModel(
                parcel.readString(),
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                if (parcel.readInt() == 0) null else DetailsModel.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as IconModel?,
                parcel.readParcelable(OttTextCardModel::class.java.classLoader),
                if (parcel.readInt() == 0) null else OttMetaDataModel.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(OttTextCardModel::class.java.classLoader),
                parcel.readParcelable(OttTextCardModel::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) TTSModel.CREATOR.createFromParcel(parcel) else null,
            )
        }

        /**
         * Allocates a null-filled array of the requested size for the Parcel framework.
         */
        override fun newArray(size: Int): Array<OttTextCardModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OttTextCardModel> = TextCardCreator()
    }
}
