/*
 * Holds a hero card with an image, progress bar, badges, title, description and a row of buttons,
 * and moves it through an Android Parcel. writeToParcel writes the fifteen fields in constructor
 * order, mostly as a presence flag followed by the value. HeroBottomButtonsCardCreator reads the
 * same sequence into locals and then builds the model. The parcel carries no field names, so any
 * change to one side's order or encoding must be mirrored on the other.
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
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * progressBarModel, bottomLeftBadge, clickAction and metaData are var and can be reassigned after
 * construction. The base class also receives metaData and serverMetadata as constructor arguments,
 * while the overridden getters below return the live property values.
 */
data class OttHeroBottomButtonsCardModel(
    val imageModel: ImageModel? = null,
    var progressBarModel: ProgressBarModel? = null,
    var bottomLeftBadge: BadgeModel? = null,
    val title: TextModel? = null,
    val subheadings: List<BadgeModel>? = null,
    val description: TextModel? = null,
    val buttons: List<ButtonModel>? = null,
    val buttonsType: ButtonsType? = null,
    override var clickAction: ClickAction? = null,
    var metaData: OttMetaDataModel? = null,
    val serverMetadata: AnalyticsMetadataModel? = null,
    val id: Int? = null,
    val cardSize: ListModel.CardSizeModel? = null,
    val isProgressBarVisible: Boolean? = null,
    val ttsModel: TTSModel? = null,
) : BaseOttCardModel(ottMetaData = metaData, analytics = serverMetadata) {
    class HeroBottomButtonsCardCreator : Parcelable.Creator<OttHeroBottomButtonsCardModel> {
        /**
         * Fields are read in the exact order writeToParcel wrote them. Each local starts as null
         * and stays null when its flag reads 0.
         */
        override fun createFromParcel(parcel: Parcel): OttHeroBottomButtonsCardModel {
            var imageModel: ImageModel? = null
            var progressBarModel: ProgressBarModel? = null
            var bottomLeftBadge: BadgeModel? = null
            var subheadings: ArrayList<BadgeModel>? = null
            var buttons: ArrayList<ButtonModel>? = null
            var buttonsType: ButtonsType? = null
            var clickAction: ClickAction? = null
            var metaData: OttMetaDataModel? = null
            var serverMetadata: AnalyticsMetadataModel? = null
            var cardId: Int? = null
            var cardSizeModel: ListModel.CardSizeModel? = null
            var isProgressBarVisible: Boolean? = null
            var ttsModel: TTSModel? = null

            if (parcel.readInt() != 0) imageModel = ImageModel.CREATOR.createFromParcel(parcel)
            if (parcel.readInt() != 0) progressBarModel = ProgressBarModel.CREATOR.createFromParcel(parcel)
            if (parcel.readInt() != 0) bottomLeftBadge = BadgeModel.CREATOR.createFromParcel(parcel)
            // title and description are Serializable rather than Parcelable and carry no flag,
            // because the matching writeSerializable call records null itself.
            val title = parcel.readSerializable() as TextModel?
            if (parcel.readInt() != 0) {
                // A list is encoded as flag, count, then each element. For example, two
                // subheadings arrive as 1, 2, badge, badge, while an empty list is 1, 0 and stays
                // distinct from null.
                val subheadingsCount = parcel.readInt()
                subheadings = ArrayList(subheadingsCount)
                for (i in 0 until subheadingsCount) {
                    subheadings.add(BadgeModel.CREATOR.createFromParcel(parcel))
                }
            }
            val description = parcel.readSerializable() as TextModel?
            if (parcel.readInt() != 0) {
                val buttonsCount = parcel.readInt()
                buttons = ArrayList(buttonsCount)
                for (i in 0 until buttonsCount) {
                    buttons.add(ButtonModel.CREATOR.createFromParcel(parcel))
                }
            }
            // The enum travels as its constant name, so valueOf needs the same name on both sides
            // and throws for an unknown one. The !! relies on the flag having promised a string.
            if (parcel.readInt() != 0) buttonsType = ButtonsType.valueOf(parcel.readString()!!)

            clickAction = parcel.readParcelable(OttHeroBottomButtonsCardModel::class.java.classLoader)
            if (parcel.readInt() != 0) metaData = OttMetaDataModel.CREATOR.createFromParcel(parcel)
            serverMetadata = parcel.readParcelable(OttHeroBottomButtonsCardModel::class.java.classLoader)
            // The local cardId becomes the id constructor parameter.
            if (parcel.readInt() != 0) cardId = parcel.readInt()
            if (parcel.readInt() != 0) cardSizeModel = ListModel.CardSizeModel.CREATOR.createFromParcel(parcel)
            // A Boolean takes two ints: the flag, then 1 or 0. So false is written as 1, 0, and
            // null is just 0.
            if (parcel.readInt() != 0) isProgressBarVisible = parcel.readInt() != 0
            if (parcel.readInt() != 0) ttsModel = TTSModel.CREATOR.createFromParcel(parcel)

            // Arguments are positional and must match the constructor's parameter order.
            return OttHeroBottomButtonsCardModel(
                imageModel,
                progressBarModel,
                bottomLeftBadge,
                title,
                subheadings,
                description,
                buttons,
                buttonsType,
                clickAction,
                metaData,
                serverMetadata,
                cardId,
                cardSizeModel,
                isProgressBarVisible,
                ttsModel
            )
        }

        override fun newArray(size: Int): Array<OttHeroBottomButtonsCardModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Constants are written by name in writeToParcel, so renaming one changes what the creator can
     * read back.
     */
    enum class ButtonsType {
        NORMAL, PRIMARY
    }

    /**
     * Reads metaData on each call, so a later reassignment of the var is seen here.
     */
    override val ottMetaData: OttMetaDataModel?
        get() = metaData

    override val analytics: AnalyticsMetadataModel?
        get() = serverMetadata

    override fun describeContents(): Int {
        return 0
    }

    // Nullable fields are preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (imageModel == null) out.writeInt(0) else {
            out.writeInt(1)
            imageModel.writeToParcel(out, flags)
        }
        if (progressBarModel == null) out.writeInt(0) else {
            out.writeInt(1)
            // The safe call is needed because progressBarModel is a var, so Kotlin cannot
            // smart-cast it after the null check. The same holds for bottomLeftBadge and metaData
            // below.
            progressBarModel?.writeToParcel(out, flags)
        }
        if (bottomLeftBadge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            bottomLeftBadge?.writeToParcel(out, flags)
        }
        out.writeSerializable(title)
        if (subheadings == null) out.writeInt(0) else {
            out.writeInt(1)
            // The count goes before the elements so the creator knows how many to read.
            out.writeInt(subheadings.size)
            for (badgeModel in subheadings) {
                badgeModel.writeToParcel(out, flags)
            }
        }
        out.writeSerializable(description)
        if (buttons == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(buttons.size)
            for (button in buttons) {
                button.writeToParcel(out, flags)
            }
        }
        if (buttonsType == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(buttonsType.name)
        }
        out.writeParcelable(clickAction, flags)
        if (metaData == null) out.writeInt(0) else {
            out.writeInt(1)
            metaData?.writeToParcel(out, flags)
        }
        out.writeParcelable(serverMetadata, flags)
        // id needs its own flag because writeInt cannot store null.
        if (id == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(id)
        }
        if (cardSize == null) out.writeInt(0) else {
            out.writeInt(1)
            cardSize.writeToParcel(out, flags)
        }
        if (isProgressBarVisible == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (isProgressBarVisible) 1 else 0)
        }
        if (ttsModel == null) out.writeInt(0) else {
            out.writeInt(1)
            ttsModel.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OttHeroBottomButtonsCardModel> = HeroBottomButtonsCardCreator()
    }
}
