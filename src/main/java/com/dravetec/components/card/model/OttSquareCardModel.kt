/*
 * Holds the content of a square card: title, subtitle, image, top-left badge, whether the subtitle
 * hides on focus, metadata, analytics, a string filter map and a speech model. It passes metaData
 * and serverMetadata to BaseOttCardModel. CREATOR rebuilds a card through the Parcel constructor,
 * which must read the fields in the same order writeToParcel writes them. The image, badge,
 * metadata, filter map and speech model are framed by an int presence flag. Title and subtitle are
 * written as Serializable, and serverMetadata goes through writeParcelable.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class OttSquareCardModel(
    val title: TextModel? = null,
    val subtitle: TextModel? = null,
    val imageModel: ImageModel? = null,
    val topLeftBadgeModel: BadgeModel? = null,
    val subtitleHidesOnFocus: Boolean = false,
    val metaData: OttMetaDataModel? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val filterObject: Map<String, String>? = null,
    val ttsModel: TTSModel? = null
) : BaseOttCardModel(ottMetaData = metaData, analytics = serverMetadata), Parcelable {

    /**
     * Reads the stream written by writeToParcel one field at a time, turning a 0 presence flag
     * into null for flagged fields.
     */
    constructor(parcel: Parcel) : this(
        title = parcel.readSerializable() as TextModel?,
        subtitle = parcel.readSerializable() as TextModel?,
        imageModel = parcel.readInt().takeIf { it != 0 }?.let { ImageModel.CREATOR.createFromParcel(parcel) },
        topLeftBadgeModel = parcel.readInt().takeIf { it != 0 }?.let { BadgeModel.CREATOR.createFromParcel(parcel) },
        subtitleHidesOnFocus = parcel.readInt() != 0,
        metaData = parcel.readInt().takeIf { it != 0 }?.let { OttMetaDataModel.CREATOR.createFromParcel(parcel) },
        serverMetadata = parcel.readParcelable(OttSquareCardModel::class.java.classLoader),
        filterObject = parcel.readInt().takeIf { it != 0 }?.let { _ ->
            val size = parcel.readInt()
            // After the count, entries are read as key-then-value pairs, and LinkedHashMap keeps
            // them in the order they were written. For example, 1, 2, a, x, b, y becomes {a=x,
            // b=y}. The map is built with nullable types and then cast to Map<String, String>.
            @Suppress("UNCHECKED_CAST")
            (LinkedHashMap<String?, String?>(size).apply {
                repeat(size) {
                    this[parcel.readString()] = parcel.readString()
                }
            } as Map<String, String>)
        },
        ttsModel = parcel.readInt().takeIf { it != 0 }?.let { TTSModel.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(this.title)
        out.writeSerializable(this.subtitle)
        imageModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        topLeftBadgeModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        // The boolean is stored as an int, 1 for true and 0 for false; the reader treats any
        // nonzero value as true.
        out.writeInt(this.subtitleHidesOnFocus.let { if (it) 1 else 0 })
        metaData?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeParcelable(serverMetadata, flags)
        // Writes 1, then the entry count, then each key and value in the map's iteration order. A
        // null map writes only 0, while an empty map writes 1 and 0 and reads back as an empty
        // map.
        filterObject?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            for(entry in it.entries){
                out.writeString(entry.key)
                out.writeString(entry.value)
            }
        } ?: out.writeInt(0)
        ttsModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OttSquareCardModel> = SquareCardCreator()
    }

    /**
     * Parcelable creator
     */
    class SquareCardCreator : Parcelable.Creator<OttSquareCardModel> {
        override fun createFromParcel(parcel: Parcel): OttSquareCardModel {
            return OttSquareCardModel(parcel)
        }

        override fun newArray(size: Int): Array<OttSquareCardModel?> {
            return arrayOfNulls(size)
        }
    }

}
