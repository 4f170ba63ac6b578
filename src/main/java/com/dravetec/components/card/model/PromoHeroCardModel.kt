/*
 * Holds the content of a promotional hero card and moves it between Android components as a
 * Parcelable. Every field is optional; the private Parcel constructor and writeToParcel must
 * handle the fields in the same order with the same encoding. Most nested models are written as an
 * int presence flag (0 or 1) followed by the model's own bytes. The title and description use
 * Serializable instead, and the Parcelable-typed fields use writeParcelable. equals, hashCode and
 * toString cover all eighteen constructor fields.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.button.model.ButtonsRow
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * Passes metaData and serverMetadata on to BaseMobileCardModel as metaData and analytics.
 * progressBarModel, topLeftBadge, clickAction and metaData are vars, so they can be reassigned
 * after construction; the other fields cannot.
 */
class PromoHeroCardModel(
    val imageModel: ImageModel? = null,
    var progressBarModel: ProgressBarModel? = null,
    var topLeftBadge: BadgeModel? = null,
    val bottomLeftBadge: BadgeModel? = null,
    val title: TextModel? = null,
    val titleImage: ImageModel? = null,
    val subheadings: SubheadingsModel? = null,
    val description: TextModel? = null,
    val primaryButtons: List<ButtonModel>? = null,
    val secondaryButtons: List<ButtonModel>? = null,
    val buttonsRows: List<ButtonsRow>? = null,
    override var clickAction: ClickAction? = null,
    override var metaData: MobileMetaDataModel? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    override val cardType: BaseListComponent.CardType? = null,
    val id: String? = null,
    val isProgressBarVisible: Boolean? = null,
    override val ttsModel: TTSModel? = null,
) : BaseMobileCardModel(metaData = metaData, analytics = serverMetadata) {
    /**
     * Reads the fields in the exact order writeToParcel writes them. Each read consumes a fixed
     * run of bytes, so reordering or skipping one read shifts every read after it and leaves the
     * data corrupt.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else ImageModel.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else ProgressBarModel.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else BadgeModel.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else BadgeModel.CREATOR.createFromParcel(parcel) },
        parcel.readSerializable() as TextModel?,
        parcel.readInt().let { if (it == 0) null else ImageModel.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else SubheadingsModel.CREATOR.createFromParcel(parcel) },
        parcel.readSerializable() as TextModel?,
        parcel.readInt().let {
            // A flag of 1 is followed by the element count and then that many ButtonModel
            // payloads. An empty list was written as 1 then 0, so it comes back as an empty list,
            // not null.
            if (it == 0) null else {
                val size = parcel.readInt()
                ArrayList<ButtonModel>(size).apply { repeat(size) { add(ButtonModel.CREATOR.createFromParcel(parcel)) } }
            }
        },
        parcel.readInt().let {
            if (it == 0) null else {
                val size = parcel.readInt()
                ArrayList<ButtonModel>(size).apply { repeat(size) { add(ButtonModel.CREATOR.createFromParcel(parcel)) } }
            }
        },
        parcel.readInt().let {
            // Uses the same flag, count and elements layout as the two button lists, but builds
            // each element with ButtonsRow.CREATOR.
            if (it == 0) null else {
                val size = parcel.readInt()
                ArrayList<ButtonsRow>(size).apply { repeat(size) { add(ButtonsRow.CREATOR.createFromParcel(parcel)) } }
            }
        },
        parcel.readParcelable(PromoHeroCardModel::class.java.classLoader),
        parcel.readParcelable(PromoHeroCardModel::class.java.classLoader),
        parcel.readParcelable(PromoHeroCardModel::class.java.classLoader),
        parcel.readParcelable(PromoHeroCardModel::class.java.classLoader),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else TTSModel.CREATOR.createFromParcel(parcel) },
    )

    /**
     * Fields are written in constructor-parameter order, which is the order the private Parcel
     * constructor reads them back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag 0 or 1 tells the reader whether a payload follows. Without it, the reader could
        // not tell a missing model from the start of the next field.
        if (imageModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            imageModel.writeToParcel(out, flags)
        }
        if (progressBarModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // progressBarModel is a var, so Kotlin cannot smart-cast it after the null check. The
            // safe call is needed even though the else branch has already ruled out null here.
            progressBarModel?.writeToParcel(out, flags)
        }
        if (topLeftBadge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            topLeftBadge?.writeToParcel(out, flags)
        }
        if (bottomLeftBadge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            bottomLeftBadge.writeToParcel(out, flags)
        }
        // No presence flag is written here, because writeSerializable records null itself and
        // readSerializable then returns null.
        out.writeSerializable(title)
        if (titleImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            titleImage.writeToParcel(out, flags)
        }
        if (subheadings == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            subheadings.writeToParcel(out, flags)
        }
        out.writeSerializable(description)
        if (primaryButtons == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size is written before the elements so the reader knows how many ButtonModel
            // payloads to read. The elements are then written in list order.
            out.writeInt(primaryButtons.size)
            primaryButtons.map { it.writeToParcel(out, flags) }
        }
        if (secondaryButtons == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(secondaryButtons.size)
            secondaryButtons.map { it.writeToParcel(out, flags) }
        }
        if (buttonsRows == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(buttonsRows.size)
            buttonsRows.map { it.writeToParcel(out, flags) }
        }
        // writeParcelable records a null value itself, and readParcelable returns null for it, so
        // these four fields need no separate flag.
        out.writeParcelable(clickAction, flags)
        out.writeParcelable(metaData, flags)
        out.writeParcelable(serverMetadata, flags)
        out.writeParcelable(cardType, flags)
        out.writeString(id)
        // Encodes the three states of the nullable Boolean with two ints. For example, null writes
        // 0; true writes 1 then 1; false writes 1 then 0. The reader returns null on a first int
        // of 0, and otherwise returns whether the second int is non-zero.
        if (isProgressBarVisible == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isProgressBarVisible == true) 1 else 0)
        }
        if (ttsModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ttsModel.writeToParcel(out, flags)
        }
    }

    /**
     * Returns 0 because none of the written fields is flagged as containing special objects such
     * as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<PromoHeroCardModel> {
            override fun createFromParcel(source: Parcel): PromoHeroCardModel = PromoHeroCardModel(source)
            override fun newArray(size: Int): Array<PromoHeroCardModel?> = arrayOfNulls(size)
        }
    }

    /**
     * Two cards are equal only when all eighteen fields are equal. The lists are compared element
     * by element through their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PromoHeroCardModel) return false

        if (imageModel != other.imageModel) return false
        if (progressBarModel != other.progressBarModel) return false
        if (topLeftBadge != other.topLeftBadge) return false
        if (bottomLeftBadge != other.bottomLeftBadge) return false
        if (title != other.title) return false
        if (titleImage != other.titleImage) return false
        if (subheadings != other.subheadings) return false
        if (description != other.description) return false
        if (primaryButtons != other.primaryButtons) return false
        if (secondaryButtons != other.secondaryButtons) return false
        if (buttonsRows != other.buttonsRows) return false
        if (clickAction != other.clickAction) return false
        if (metaData != other.metaData) return false
        if (serverMetadata != other.serverMetadata) return false
        if (cardType != other.cardType) return false
        if (id != other.id) return false
        if (isProgressBarVisible != other.isProgressBarVisible) return false
        if (ttsModel != other.ttsModel) return false

        return true
    }

    /**
     * Folds each field's hash in constructor order, multiplying the running value by 31 each time,
     * with null counting as 0. For example, if only id is "a" (hash 97), the value becomes 97 at
     * the id step and 31*97 = 3007 after ttsModel. The result follows the current values of the
     * var fields, so it changes if they are reassigned.
     */
    override fun hashCode(): Int {
        var result = imageModel?.hashCode() ?: 0
        result = 31 * result + (progressBarModel?.hashCode() ?: 0)
        result = 31 * result + (topLeftBadge?.hashCode() ?: 0)
        result = 31 * result + (bottomLeftBadge?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (titleImage?.hashCode() ?: 0)
        result = 31 * result + (subheadings?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (primaryButtons?.hashCode() ?: 0)
        result = 31 * result + (secondaryButtons?.hashCode() ?: 0)
        result = 31 * result + (buttonsRows?.hashCode() ?: 0)
        result = 31 * result + (clickAction?.hashCode() ?: 0)
        result = 31 * result + (metaData?.hashCode() ?: 0)
        result = 31 * result + (serverMetadata?.hashCode() ?: 0)
        result = 31 * result + (cardType?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (isProgressBarVisible?.hashCode() ?: 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists all fields in constructor order, and each nested model prints through its own
     * toString.
     */
    override fun toString(): String {
        return "PromoHeroCardModel(" +
            "imageModel=$imageModel, " +
            "progressBarModel=$progressBarModel, " +
            "topLeftBadge=$topLeftBadge, " +
            "bottomLeftBadge=$bottomLeftBadge, " +
            "title=$title, " +
            "titleImage=$titleImage, " +
            "subheadings=$subheadings, " +
            "description=$description, " +
            "primaryButtons=$primaryButtons, " +
            "secondaryButtons=$secondaryButtons, " +
            "buttonsRows=$buttonsRows, " +
            "clickAction=$clickAction, " +
            "metaData=$metaData, " +
            "serverMetadata=$serverMetadata, " +
            "cardType=$cardType, " +
            "id=$id, " +
            "isProgressBarVisible=$isProgressBarVisible, " +
            "ttsModel=$ttsModel)"
    }
}
