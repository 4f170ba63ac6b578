/*
 * Holds a link card (title, optional metadata, link string, icon, analytics and TTS model) and
 * serializes it to and from an Android Parcel. writeToParcel and createFromParcel walk the fields
 * in one shared order: title, metadata, link, icon, analytics, TTS model. Metadata and the TTS
 * model are preceded by a 0/1 presence flag. The other fields rely on the null handling of
 * writeSerializable, writeString and writeParcelable.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * No argument has a default, so callers must pass all six. cardTitle is the only non-null one.
 */
class OttLinkCardModel(
    val cardTitle: TextModel,
    override val ottMetaData: OttMetaDataModel?,
    val link: String?,
    val icon: IconModel?,
    override val analytics: AnalyticsMetadataModel?,
    val ttsModel: TTSModel?,
) : BaseOttCardModel() {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OttLinkCardModel) return false

        if (cardTitle != other.cardTitle) return false
        if (ottMetaData != other.ottMetaData) return false
        if (link != other.link) return false
        if (icon != other.icon) return false
        if (analytics != other.analytics) return false
        if (ttsModel != other.ttsModel) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from cardTitle's hash directly, since it cannot be null. Each later field is
        // folded in with a factor of 31, with nulls counting as 0.
        var result = cardTitle.hashCode()
        result = 31 * result + (ottMetaData?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (analytics?.hashCode() ?: 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OttLinkCardModel(cardTitle=$cardTitle, metaData=$ottMetaData, link=$link, icon=$icon, " +
                "serverMetadata=$analytics, ttsModel=$ttsModel)"
    }

    companion object CREATOR : Parcelable.Creator<OttLinkCardModel?> {
        override fun createFromParcel(parcel: Parcel): OttLinkCardModel {
            // cardTitle is non-null, so writeToParcel always stores a value and the non-null cast
            // here expects one.
            val cardTitle = parcel.readSerializable() as TextModel
            val metaData = if (parcel.readInt() == 0) null else OttMetaDataModel.CREATOR.createFromParcel(parcel)
            val link = parcel.readString()
            val icon = parcel.readSerializable() as IconModel?
            val analytics = parcel.readParcelable<AnalyticsMetadataModel>(
                OttLinkCardModel::class.java.classLoader,
            )
            val ttsModel = if (parcel.readInt() == 0) null else TTSModel.CREATOR.createFromParcel(parcel)

            // Named arguments keep the mapping correct even though the order here differs from the
            // constructor's.
            return OttLinkCardModel(
                cardTitle = cardTitle,
                link = link,
                icon = icon,
                ottMetaData = metaData,
                analytics = analytics,
                ttsModel = ttsModel,
            )
        }

        override fun newArray(size: Int): Array<OttLinkCardModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            // Writes in exactly the order createFromParcel reads: title, metadata flag and body,
            // link, icon, analytics, TTS flag and body.
            it.writeSerializable(cardTitle)

            if (ottMetaData == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                ottMetaData.writeToParcel(it, flags)
            }

            it.writeString(link)
            it.writeSerializable(icon)
            it.writeParcelable(analytics, flags)

            if (ttsModel == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                ttsModel.writeToParcel(it, flags)
            }
        }
    }
}
