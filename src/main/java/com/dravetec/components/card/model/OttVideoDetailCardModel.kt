/*
 * Holds the display and tracking data of a single video detail card and flattens it into an
 * Android Parcel so it can be passed between components. The four overridden getters hand
 * constructor fields to BaseOttCardModel under its own names, without copying. writeToParcel
 * writes the fields in one fixed order, and CREATOR.createFromParcel reads them back in that same
 * order before calling the constructor. Nested models are written through their own writeToParcel
 * and rebuilt through their own CREATOR, so each of those pairs must also agree on layout.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.swimlane.OttCardType
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class OttVideoDetailCardModel(
    val title: TextModel? = null,
    val subtitle: TextModel? = null,
    val description: TextModel? = null,
    val originalAirDate: TextModel? = null,
    val subheadings: SubheadingsModel? = null,
    val leftBottomBadge: BadgeModel? = null,
    val image: ImageModel? = null,
    val primaryButtons: List<ButtonModel>? = null,
    override var clickAction: ClickAction? = null,
    var progressBarModel: ProgressBarModel? = null,
    val metaData: OttMetaDataModel? = null,
    val cardType: OttCardType? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val filterObject: Map<String, String>? = null,
    val ttsModel: TTSModel? = null,
) : BaseOttCardModel() {
    /**
     * The overrides read straight from the fields, so a copy() with new metaData, cardType,
     * serverMetadata or filterObject changes what the base type sees.
     */
    override val ottMetaData: OttMetaDataModel? get() = metaData

    override val ottCardType: OttCardType? get() = cardType

    override val analytics: AnalyticsMetadataModel? get() = serverMetadata

    override val trackingParams: Map<String, String>? get() = filterObject

    /**
     * Zero declares that the flattened contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable models and collections are preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The text fields get no presence flag because writeSerializable encodes null itself and
        // readSerializable returns it.
        parcel.writeSerializable(title)
        parcel.writeSerializable(subtitle)
        parcel.writeSerializable(description)
        parcel.writeSerializable(originalAirDate)
        if (subheadings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            subheadings.writeToParcel(parcel, flags)
        }
        if (leftBottomBadge == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            leftBottomBadge.writeToParcel(parcel, flags)
        }
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            image.writeToParcel(parcel, flags)
        }
        if (primaryButtons == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes before the elements so the reader knows how many to read; two
            // buttons are written as 1, 2, button, button.
            parcel.writeInt(primaryButtons.size)
            for (button in primaryButtons) {
                button.writeToParcel(parcel, flags)
            }
        }
        // writeParcelable stores the class name with the object and handles null itself, so
        // clickAction, cardType and serverMetadata need no manual flag.
        parcel.writeParcelable(clickAction, flags)
        // progressBarModel is a var, so it is copied into a local to allow the smart cast and to
        // write the same value that was null-checked.
        val progressBar = progressBarModel
        if (progressBar == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            progressBar.writeToParcel(parcel, flags)
        }
        if (metaData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            metaData.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(cardType, flags)
        parcel.writeParcelable(serverMetadata, flags)
        if (filterObject == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Each entry is written as key then value after the count, so one entry becomes 1, 1,
            // key, value.
            parcel.writeInt(filterObject.size)
            for ((key, value) in filterObject) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
        if (ttsModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ttsModel.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<OttVideoDetailCardModel> {
        override fun createFromParcel(parcel: Parcel): OttVideoDetailCardModel {
            // Every read must mirror the write order exactly; swapping two steps would shift all
            // later fields onto the wrong bytes.
            val title = parcel.readSerializable() as TextModel?
            val subtitle = parcel.readSerializable() as TextModel?
            val description = parcel.readSerializable() as TextModel?
            val originalAirDate = parcel.readSerializable() as TextModel?
            val subheadings = if (parcel.readInt() == 0) null else SubheadingsModel.CREATOR.createFromParcel(parcel)
            val leftBottomBadge = if (parcel.readInt() == 0) null else BadgeModel.CREATOR.createFromParcel(parcel)
            val image = if (parcel.readInt() == 0) null else ImageModel.CREATOR.createFromParcel(parcel)
            val primaryButtons: ArrayList<ButtonModel>?
            if (parcel.readInt() == 0) {
                primaryButtons = null
            } else {
                val size = parcel.readInt()
                // The size read from the parcel is used as the initial capacity, and the loop then
                // adds exactly that many buttons.
                primaryButtons = ArrayList(size)
                for (i in 0 until size) {
                    primaryButtons.add(ButtonModel.CREATOR.createFromParcel(parcel))
                }
            }
            // This class's loader is used to resolve the class name that writeParcelable stored.
            val clickAction = parcel.readParcelable<ClickAction>(OttVideoDetailCardModel::class.java.classLoader)
            val progressBarModel = if (parcel.readInt() == 0) null else ProgressBarModel.CREATOR.createFromParcel(parcel)
            val metaData = if (parcel.readInt() == 0) null else OttMetaDataModel.CREATOR.createFromParcel(parcel)
            val cardType = parcel.readParcelable<OttCardType>(OttVideoDetailCardModel::class.java.classLoader)
            val serverMetadata =
                parcel.readParcelable<AnalyticsMetadataModel>(OttVideoDetailCardModel::class.java.classLoader)
            val filterObject: Map<String, String>?
            if (parcel.readInt() == 0) {
                filterObject = null
            } else {
                val size = parcel.readInt()
                // LinkedHashMap keeps the entries in the order they were written, which is the
                // iteration order of the source map.
                val map = LinkedHashMap<String?, String?>(size)
                for (i in 0 until size) {
                    map[parcel.readString()] = parcel.readString()
                }
                // readString returns a nullable String, so the map is built with nullable types
                // and then cast to the non-null map type without a check.
                @Suppress("UNCHECKED_CAST")
                filterObject = map as Map<String, String>
            }
            val ttsModel = if (parcel.readInt() == 0) null else TTSModel.CREATOR.createFromParcel(parcel)
            return OttVideoDetailCardModel(
                title,
                subtitle,
                description,
                originalAirDate,
                subheadings,
                leftBottomBadge,
                image,
                primaryButtons,
                clickAction,
                progressBarModel,
                metaData,
                cardType,
                serverMetadata,
                filterObject,
                ttsModel
            )
        }

        /**
         * Returns an array of the requested length with every slot null, for callers that read
         * arrays of these cards.
         */
        override fun newArray(size: Int): Array<OttVideoDetailCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
