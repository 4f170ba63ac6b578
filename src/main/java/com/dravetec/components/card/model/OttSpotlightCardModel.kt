/*
 * Holds the content of a spotlight card: images, progress bar, badge, title, subheadings,
 * description, buttons, click action, metadata, id, size and speech model. It passes metaData and
 * serverMetadata to BaseOttCardModel. CREATOR rebuilds a card by calling the Parcel constructor,
 * and writeToParcel writes the matching stream. Most nullable fields are framed by an int presence
 * flag, which is 1 followed by the payload, or 0 on its own. Title and description are written as
 * Serializable, and clickAction and serverMetadata go through writeParcelable. The constructor
 * must read fields in exactly the order writeToParcel writes them, because a change to one side
 * alone shifts every later read.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list_of_lists.ott.model.ListModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class OttSpotlightCardModel(
    val imageModel: ImageModel? = null,
    var progressBarModel: ProgressBarModel? = null,
    val bottomLeftBadge: BadgeModel? = null,
    val title: TextModel? = null,
    val titleImage: ImageModel? = null,
    val subheadings: SubheadingsModel? = null,
    val description: TextModel? = null,
    val buttons: List<ButtonModel>? = null,
    val buttonsType: ButtonsType? = null,
    override var clickAction: ClickAction? = null,
    var metaData: OttMetaDataModel? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val id: Int? = null,
    val cardSize: ListModel.CardSizeModel? = null,
    val ttsModel: TTSModel? = null
) : BaseOttCardModel(ottMetaData = metaData,
    analytics = serverMetadata), Parcelable {

    /**
     * Rebuilds a card from a stream written by writeToParcel, reading the fields in the same
     * order. For each flagged field, readInt() returns the flag and takeIf turns 0 into null, so
     * the payload read is skipped.
     */
    constructor(parcel: Parcel) : this(
        imageModel = parcel.readInt().takeIf { it != 0 }?.let { ImageModel.CREATOR.createFromParcel(parcel) },
        progressBarModel = parcel.readInt().takeIf { it != 0 }?.let { ProgressBarModel.CREATOR.createFromParcel(parcel) },
        bottomLeftBadge = parcel.readInt().takeIf { it != 0 }?.let { BadgeModel.CREATOR.createFromParcel(parcel) },
        title = parcel.readSerializable() as TextModel?,
        titleImage = parcel.readInt().takeIf { it != 0 }?.let { ImageModel.CREATOR.createFromParcel(parcel) },
        subheadings = parcel.readInt().takeIf { it != 0 }?.let { SubheadingsModel.CREATOR.createFromParcel(parcel) },
        description = parcel.readSerializable() as TextModel?,
        buttons = parcel.readInt().takeIf { it != 0 }?.let { _ ->
            val size = parcel.readInt()
            // Reads the count written after the flag, then that many ButtonModel payloads. For
            // example, the stream 1, 2, button, button gives a two-item list. A lone 0 gives null,
            // and 1, 0 gives an empty list.
            ArrayList<ButtonModel>(size).apply {
                repeat(size) {
                    add(ButtonModel.CREATOR.createFromParcel(parcel))
                }
            }
        },
        buttonsType = parcel.readInt().takeIf { it != 0 }?.let { ButtonsType.valueOf(parcel.readString()!!) },
        clickAction = parcel.readParcelable(OttSpotlightCardModel::class.java.classLoader),
        metaData = parcel.readInt().takeIf { it != 0 }?.let { OttMetaDataModel.CREATOR.createFromParcel(parcel) },
        serverMetadata = parcel.readParcelable(OttSpotlightCardModel::class.java.classLoader),
        id = parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        cardSize = parcel.readInt().takeIf { it != 0 }?.let { ListModel.CardSizeModel.CREATOR.createFromParcel(parcel) },
        ttsModel = parcel.readInt().takeIf { it != 0 }?.let { TTSModel.CREATOR.createFromParcel(parcel) }
    )

    /**
     * Writes the fields in the order the Parcel constructor reads them. Each flagged field writes
     * 1 followed by its payload, or only 0 when it is null, so the reader can tell an absent field
     * from a present one.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        imageModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        progressBarModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        bottomLeftBadge?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        // Written without a presence flag; the constructor reads it back with readSerializable,
        // which also covers a null title.
        out.writeSerializable(this.title)
        titleImage?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        subheadings?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeSerializable(this.description)
        buttons?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            for(button in it){
                button.writeToParcel(out, flags)
            }
        } ?: out.writeInt(0)
        // The enum is stored by its name and restored with valueOf, so renaming a constant stops
        // parcels that hold the old name from being read.
        buttonsType?.let {
            out.writeInt(1)
            out.writeString(it.name)
        } ?: out.writeInt(0)
        // writeParcelable records null itself, so no separate flag is written here; the
        // constructor reads the value with readParcelable and this class's class loader.
        out.writeParcelable(clickAction, flags)
        metaData?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeParcelable(serverMetadata, flags)
        // The flag keeps an id of 0 apart from no id: null writes 0 alone, while an id of 0 writes
        // 1 followed by 0.
        id?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
        cardSize?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        ttsModel?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    /**
     * Returns 0, meaning the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    enum class ButtonsType {
        NORMAL,
        PRIMARY
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OttSpotlightCardModel> = SpotlightCardCreator()
    }

    /**
     * Parcelable creator
     */
    class SpotlightCardCreator : Parcelable.Creator<OttSpotlightCardModel> {
        override fun createFromParcel(parcel: Parcel): OttSpotlightCardModel {
            return OttSpotlightCardModel(parcel)
        }

        override fun newArray(size: Int): Array<OttSpotlightCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
