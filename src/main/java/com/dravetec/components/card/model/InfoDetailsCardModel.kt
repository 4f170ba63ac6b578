/*
 * Holds the content of an info details card (badge, subheadings, description, buttons, progress
 * bar, image, filters and speech data) and moves it across Android Parcels. writeToParcel and
 * CREATOR.createFromParcel must stay in lockstep. Most nullable members are written as an int flag
 * (0 for null, 1 for present) followed by their own parcel form. The exceptions are description,
 * which goes as a Serializable, and the two metadata models, which go through writeParcelable.
 * Reading takes the same fields in the same order, so adding, removing or reordering a field in
 * one method needs the same change in the other. equals, hashCode and toString cover all twelve
 * constructor fields.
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
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * serverMetadata is handed to the base class as analytics alongside metaData. progressBarModel is
 * the only var, so it can be replaced after construction, and that changes the results of equals
 * and hashCode.
 */
class InfoDetailsCardModel(
    val badge: BadgeModel? = null,
    val subheadings: SubheadingsModel? = null,
    val description: TextModel? = null,
    val playButton: ButtonModel? = null,
    val downloadButton: ButtonModel? = null,
    var progressBarModel: ProgressBarModel? = null,
    val buttons: List<ButtonModel>? = null,
    val image: ImageModel? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    override val metaData: MobileMetaDataModel? = null,
    val filterObject: Map<String, String>? = null,
    override val ttsModel: TTSModel? = null,
) : BaseMobileCardModel(metaData = metaData, analytics = serverMetadata) {
    companion object CREATOR : Parcelable.Creator<InfoDetailsCardModel> {
        override fun createFromParcel(source: Parcel): InfoDetailsCardModel {
            // A 0 flag means the writer saw null. Any other value means the nested model's fields
            // follow directly, and its CREATOR reads them in place.
            val badge: BadgeModel? = if (source.readInt() == 0) null else
                BadgeModel.CREATOR.createFromParcel(source)
            val subheadings: SubheadingsModel? = if (source.readInt() == 0) null else
                SubheadingsModel.CREATOR.createFromParcel(source)
            // description has no flag: readSerializable gives back null when writeSerializable was
            // given null in writeToParcel.
            val description: TextModel? = source.readSerializable() as TextModel?
            val playButton: ButtonModel? = if (source.readInt() == 0) null else
                ButtonModel.CREATOR.createFromParcel(source)
            val downloadButton: ButtonModel? = if (source.readInt() == 0) null else
                ButtonModel.CREATOR.createFromParcel(source)
            val progressBarModel: ProgressBarModel? = if (source.readInt() == 0) null else
                ProgressBarModel.CREATOR.createFromParcel(source)
            // Collections are written as a presence flag followed by their size and items
            val buttons: List<ButtonModel>? = if (source.readInt() == 0) null else {
                // The list is pre-sized from the written count. For example, a count of 3 reads
                // exactly three ButtonModels, so a count that disagrees with the items written
                // shifts every later field.
                val buttonsLength: Int = source.readInt()
                ArrayList<ButtonModel>(buttonsLength).apply {
                    for (i in 0 until buttonsLength) {
                        add(ButtonModel.CREATOR.createFromParcel(source))
                    }
                }
            }
            val image: ImageModel? = if (source.readInt() == 0) null else
                ImageModel.CREATOR.createFromParcel(source)
            // Both metadata models are read through readParcelable with this class's loader and
            // need no presence flag. serverMetadata comes before metaData, matching the write
            // order.
            val serverMetaDataModel: AnalyticsMetadataModel? =
                source.readParcelable(InfoDetailsCardModel::class.java.classLoader)
            val itemMetaDataModel: MobileMetaDataModel? =
                source.readParcelable(InfoDetailsCardModel::class.java.classLoader)
            val filterObject: Map<String, String>? =
                if (source.readInt() == 0) null else {
                    val length = source.readInt()
                    // Entries go into a LinkedHashMap, which keeps the order they were written in.
                    // The cast to Map<String, String> is not checked at runtime.
                    @Suppress("UNCHECKED_CAST")
                    (LinkedHashMap<String?, String?>(length).apply {
                        for (i in 0 until length) {
                            // The key is read before its value. For example, an entry "a" to "b"
                            // is laid out as "a" then "b".
                            put(source.readString(), source.readString())
                        }
                    } as Map<String, String>)
                }
            val ttsModel: TTSModel? = if (source.readInt() == 0) null else
                TTSModel.CREATOR.createFromParcel(source)
            return InfoDetailsCardModel(
                badge = badge,
                subheadings = subheadings,
                description = description,
                playButton = playButton,
                downloadButton = downloadButton,
                progressBarModel = progressBarModel,
                buttons = buttons,
                image = image,
                serverMetadata = serverMetaDataModel,
                metaData = itemMetaDataModel,
                filterObject = filterObject,
                ttsModel = ttsModel
            )
        }

        /**
         * Returns a null-filled array of the requested length, as the Parcelable.Creator contract
         * expects.
         */
        override fun newArray(size: Int): Array<InfoDetailsCardModel?> = arrayOfNulls(size)
    }

    /**
     * Returns 0, so no special contents such as file descriptors are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parameter named writeToParcel is the destination Parcel. The order of writes below
     * defines the layout that createFromParcel reads.
     */
    override fun writeToParcel(writeToParcel: Parcel, flags: Int) {
        if (badge == null) {
            writeToParcel.writeInt(0)
        } else {
            writeToParcel.writeInt(1)
            badge.writeToParcel(writeToParcel, flags)
        }
        if (subheadings == null) {
            writeToParcel.writeInt(0)
        } else {
            writeToParcel.writeInt(1)
            subheadings.writeToParcel(writeToParcel, flags)
        }
        // Written without a presence flag, because writeSerializable handles null on its own.
        writeToParcel.writeSerializable(description)
        if (playButton == null) {
            writeToParcel.writeInt(0)
        } else {
            writeToParcel.writeInt(1)
            playButton.writeToParcel(writeToParcel, flags)
        }
        if (downloadButton == null) {
            writeToParcel.writeInt(0)
        } else {
            writeToParcel.writeInt(1)
            downloadButton.writeToParcel(writeToParcel, flags)
        }
        // progressBarModel is a var, so it is copied to a local to allow the smart cast to
        // non-null below.
        val progressBar = progressBarModel
        if (progressBar == null) {
            writeToParcel.writeInt(0)
        } else {
            writeToParcel.writeInt(1)
            progressBar.writeToParcel(writeToParcel, flags)
        }
        if (buttons == null) {
            writeToParcel.writeInt(0)
        } else {
            writeToParcel.writeInt(1)
            // The size follows the flag so the reader knows how many items to read before image.
            writeToParcel.writeInt(buttons.size)
            for (button in buttons) {
                button.writeToParcel(writeToParcel, flags)
            }
        }
        if (image == null) {
            writeToParcel.writeInt(0)
        } else {
            writeToParcel.writeInt(1)
            image.writeToParcel(writeToParcel, flags)
        }
        writeToParcel.writeParcelable(serverMetadata, flags)
        writeToParcel.writeParcelable(metaData, flags)
        val filters = filterObject
        if (filters == null) {
            writeToParcel.writeInt(0)
        } else {
            writeToParcel.writeInt(1)
            // Entries are written key then value, in the map's iteration order.
            writeToParcel.writeInt(filters.size)
            filters.forEach {
                writeToParcel.writeString(it.key)
                writeToParcel.writeString(it.value)
            }
        }
        val tts = ttsModel
        // The speech model is the last field in the layout and uses the same 0/1 flag pattern.
        if (tts == null) {
            writeToParcel.writeInt(0)
        } else {
            writeToParcel.writeInt(1)
            tts.writeToParcel(writeToParcel, flags)
        }
    }

    /**
     * Compares all twelve fields by value. buttons uses List equality, where order matters, and
     * filterObject uses Map equality, where entry order does not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InfoDetailsCardModel) return false
        if (badge != other.badge) return false
        if (subheadings != other.subheadings) return false
        if (description != other.description) return false
        if (playButton != other.playButton) return false
        if (downloadButton != other.downloadButton) return false
        if (progressBarModel != other.progressBarModel) return false
        if (buttons != other.buttons) return false
        if (image != other.image) return false
        if (serverMetadata != other.serverMetadata) return false
        if (metaData != other.metaData) return false
        if (filterObject != other.filterObject) return false
        if (ttsModel != other.ttsModel) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines field hashes with a multiplier of 31, with each null field adding 0. For
        // example, a card with every field null hashes to 0.
        var result = badge?.hashCode() ?: 0
        result = 31 * result + (subheadings?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (playButton?.hashCode() ?: 0)
        result = 31 * result + (downloadButton?.hashCode() ?: 0)
        result = 31 * result + (progressBarModel?.hashCode() ?: 0)
        result = 31 * result + (buttons?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (serverMetadata?.hashCode() ?: 0)
        result = 31 * result + (metaData?.hashCode() ?: 0)
        result = 31 * result + (filterObject?.hashCode() ?: 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Prints every field through its own toString.
        return "InfoDetailsCardModel(badge=$badge, subheadings=$subheadings, description=$description, playButton=$playButton, downloadButton=$downloadButton, progressBarModel=$progressBarModel, buttons=$buttons, image=$image, serverMetadata=$serverMetadata, metaData=$metaData, filterObject=$filterObject, ttsModel=$ttsModel)"
    }
}
