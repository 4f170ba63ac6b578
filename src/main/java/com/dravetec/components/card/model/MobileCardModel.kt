package com.dravetec.components.card.model

import com.dravetec.core.analytics.model.ClickType
import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.content_availability.model.ContentAvailabilityFlagModel
import com.dravetec.components.downloads.model.DownloadComponentModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * Represent all of the the params required to build a mobile card
 *
 * @property id Used as the id for the model
 * @property imageModel Includes all the properties we need for building our Image
 * @property contentAvailabilityFlagModel Includes all the properties we need for building our contentAvailabilityFlagModel
 * @property cardTitle1 A [TextModel] object representing on title for the card
 * @property cardTitle2 A [TextModel] object representing on title for the card
 * @property cardTitle3 A [TextModel] object representing on title for the card
 * @property cardTitle4 A [TextModel] object representing on title for the card
 * @property topLeftBadgeModel Include all the we need to build a badge component
 * @property metaData [MobileMetaDataModel] holding the meta data for this card
 * @property progressBarModel [ProgressBarModel] that can be displayed on certain card models
 * @property downloadModel [DownloadComponentModel] that represents a download
 * @property action the [CardAction] of this card
 * @property genres a list of [TextModel] that represent the genre card title text
 * @property subheadings a [SubheadingsModel] that represents the meta data for the card
 */
data class MobileCardModel(
    val id: String? = null,
    val imageModel: ImageModel? = null,
    val contentAvailabilityFlagModel: ContentAvailabilityFlagModel? = null,
    val cardTitle1: TextModel? = null,
    val cardTitle2: TextModel? = null,
    val cardTitle3: TextModel? = null,
    val cardTitle4: TextModel? = null,
    val topLeftBadgeModel: BadgeModel? = null,
    val flag: TextModel? = null,
    val actionButton: ButtonModel? = null,
    var progressBarModel: ProgressBarModel? = null,
    val downloadModel: DownloadComponentModel? = null,
    override val metaData: MobileMetaDataModel? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val genres: List<TextModel>? = null,
    val actionIcon: IconModel? = null,
    val subheadings: SubheadingsModel? = null,
    val stylingTag: String? = null,
    val filterObject: Map<String, String>? = null,
    override val cardType: BaseListComponent.CardType? = null,
    var options: ListModel? = null,
    val clickType: ClickType? = null,
    var action: CardAction? = null,
    override val ttsModel: TTSModel? = null
) : BaseMobileCardModel(metaData = metaData, analytics = serverMetadata), Parcelable {

    // Nullable parcelables are preceded by a 0/1 presence flag
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else ImageModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ContentAvailabilityFlagModel.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as TextModel?,
        parcel.readSerializable() as TextModel?,
        parcel.readSerializable() as TextModel?,
        parcel.readSerializable() as TextModel?,
        if (parcel.readInt() == 0) null else BadgeModel.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as TextModel?,
        if (parcel.readInt() == 0) null else ButtonModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ProgressBarModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else DownloadComponentModel.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(MobileCardModel::class.java.classLoader),
        parcel.readParcelable(MobileCardModel::class.java.classLoader),
        if (parcel.readInt() == 0) null else {
            // Mirrors the genres block in writeToParcel: presence flag, count, then that many
            // serializable TextModels.
            val size = parcel.readInt()
            ArrayList<TextModel>(size).apply {
                for (i in 0 until size) add(parcel.readSerializable() as TextModel)
            }
        },
        parcel.readSerializable() as IconModel?,
        if (parcel.readInt() == 0) null else SubheadingsModel.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            LinkedHashMap<String, String>(size).apply {
                // Keys and values alternate; the writer never emits null for either, so the !!
                // holds for parcels this class wrote, and LinkedHashMap keeps the written order.
                for (i in 0 until size) put(parcel.readString()!!, parcel.readString()!!)
            }
        },
        parcel.readParcelable(MobileCardModel::class.java.classLoader),
        if (parcel.readInt() == 0) null else ListModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ClickType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else CardAction.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else TTSModel.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in exactly the order the private constructor reads them, with the same
     * 0/1 presence flags; moving, adding or dropping one write shifts every later read and
     * corrupts the rest of the card.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if (imageModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            imageModel.writeToParcel(parcel, flags)
        }
        if (contentAvailabilityFlagModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contentAvailabilityFlagModel.writeToParcel(parcel, flags)
        }
        // writeSerializable records null itself, so these text models need no presence flag and
        // readSerializable gives back null.
        parcel.writeSerializable(cardTitle1)
        parcel.writeSerializable(cardTitle2)
        parcel.writeSerializable(cardTitle3)
        parcel.writeSerializable(cardTitle4)
        if (topLeftBadgeModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            topLeftBadgeModel.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(flag)
        if (actionButton == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            actionButton.writeToParcel(parcel, flags)
        }
        // progressBarModel is a var, so it is copied to a local to let the null check smart-cast;
        // the same holds for options and action below.
        val progressBarModel = progressBarModel
        if (progressBarModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            progressBarModel.writeToParcel(parcel, flags)
        }
        if (downloadModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            downloadModel.writeToParcel(parcel, flags)
        }
        // writeParcelable stores the class name before the data (or a null marker), so a subclass
        // of MobileMetaDataModel comes back as that subclass and no presence flag is needed.
        parcel.writeParcelable(metaData, flags)
        parcel.writeParcelable(serverMetadata, flags)
        if (genres == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count goes before the elements so the reader can size the list and find where
            // the next field starts; an empty list is written as flag 1 with size 0 and comes back
            // empty, not null.
            parcel.writeInt(genres.size)
            for (genre in genres) {
                parcel.writeSerializable(genre)
            }
        }
        parcel.writeSerializable(actionIcon)
        if (subheadings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            subheadings.writeToParcel(parcel, flags)
        }
        parcel.writeString(stylingTag)
        val filterObject = filterObject
        if (filterObject == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(filterObject.size)
            for ((key, value) in filterObject) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
        // cardType goes through writeParcelable, which also covers null, so it has no presence
        // flag.
        parcel.writeParcelable(cardType, flags)
        val options = options
        if (options == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            options.writeToParcel(parcel, flags)
        }
        val clickType = clickType
        if (clickType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Enums travel by name; renaming a constant makes valueOf throw on a parcel written
            // with the old name.
            parcel.writeString(clickType.name)
        }
        val action = action
        if (action == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(action.name)
        }
        val ttsModel = ttsModel
        if (ttsModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ttsModel.writeToParcel(parcel, flags)
        }
    }

    /**
     * Android looks up a static field named CREATOR, which this named companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<MobileCardModel> {
        override fun createFromParcel(parcel: Parcel): MobileCardModel {
            return MobileCardModel(parcel)
        }

        override fun newArray(size: Int): Array<MobileCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
