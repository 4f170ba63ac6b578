/*
 * Holds a link card's title, optional link, icon, card type, metadata and speech data, and moves
 * it across Android Parcels. writeToParcel and CREATOR.createFromParcel share one fixed order. The
 * title and icon go as Serializable values, the two metadata models and cardType go through
 * writeParcelable, and link goes as a plain string. ttsModel sits behind a 0/1 presence flag. The
 * two methods must change together, since a mismatch shifts every later read.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * cardTitle is the only required field, and cardType overrides a base-class property.
 */
class LinkCardModel(
    val cardTitle: TextModel,
    override val metaData: MobileMetaDataModel? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    override val cardType: BaseListComponent.CardType? = null,
    val link: String? = null,
    val icon: IconModel? = null,
    override val ttsModel: TTSModel? = null
): BaseMobileCardModel(metaData = metaData, analytics = serverMetadata) {

    companion object CREATOR : Parcelable.Creator<LinkCardModel> {
        override fun createFromParcel(source: Parcel): LinkCardModel {
            return LinkCardModel(
                cardTitle = source.readSerializable() as TextModel,
                metaData = source.readParcelable(LinkCardModel::class.java.classLoader),
                serverMetadata = source.readParcelable(LinkCardModel::class.java.classLoader),
                cardType = source.readParcelable(LinkCardModel::class.java.classLoader),
                link = source.readString(),
                icon = source.readSerializable() as IconModel?,
                ttsModel = if (source.readInt() == 0) null else
                    TTSModel.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<LinkCardModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(writeToParcel: Parcel, flags: Int) {
        // Each write must line up with the read at the same position in createFromParcel.
        writeToParcel.writeSerializable(cardTitle)
        writeToParcel.writeParcelable(metaData, flags)
        writeToParcel.writeParcelable(serverMetadata, flags)
        writeToParcel.writeParcelable(cardType, flags)
        writeToParcel.writeString(link)
        writeToParcel.writeSerializable(icon)
        val tts = ttsModel
        if (tts == null) {
            writeToParcel.writeInt(0)
        } else {
            writeToParcel.writeInt(1)
            tts.writeToParcel(writeToParcel, flags)
        }
    }

    /**
     * Compares all seven fields by value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkCardModel) return false
        if (cardTitle != other.cardTitle) return false
        if (metaData != other.metaData) return false
        if (serverMetadata != other.serverMetadata) return false
        if (cardType != other.cardType) return false
        if (link != other.link) return false
        if (icon != other.icon) return false
        if (ttsModel != other.ttsModel) return false
        return true
    }

    override fun hashCode(): Int {
        // cardTitle is never null, so the hash starts from it directly. Each later null field adds
        // 0 before the multiplier of 31.
        var result = cardTitle.hashCode()
        result = 31 * result + (metaData?.hashCode() ?: 0)
        result = 31 * result + (serverMetadata?.hashCode() ?: 0)
        result = 31 * result + (cardType?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LinkCardModel(cardTitle=$cardTitle, metaData=$metaData, serverMetadata=$serverMetadata, cardType=$cardType, link=$link, icon=$icon, ttsModel=$ttsModel)"
    }
}
