/*
 * Holds what a carousel card shows (image, details, four buttons, an optional progress bar, click
 * action, analytics metadata and speech model) and moves it across Android Parcels. writeToParcel
 * and CREATOR.createFromParcel work as a pair: the reader takes fields in exactly the order they
 * were written, and an int flag comes before each nullable nested model. serverMetadata is also
 * passed to the BaseMobileCardModel constructor as its analytics value.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class CarouselModel(
    val imageModel: ImageModel,
    val details: DetailsModel,
    val playButton: ButtonModel,
    val saveButton: ButtonModel,
    val trailerButton: ButtonModel,
    val optionsButton: ButtonModel,
    var progressBarModel: ProgressBarModel?,
    override var clickAction: ClickAction?,
    val serverMetadata: AnalyticsMetadataModel?,
    override val ttsModel: TTSModel?
) : BaseMobileCardModel(analytics = serverMetadata) {

    /**
     * Compares all ten constructor properties, including the reassignable progressBarModel and
     * clickAction, so two cards stay equal only while those match as well.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarouselModel) return false

        if (imageModel != other.imageModel) return false
        if (details != other.details) return false
        if (playButton != other.playButton) return false
        if (saveButton != other.saveButton) return false
        if (trailerButton != other.trailerButton) return false
        if (optionsButton != other.optionsButton) return false
        if (progressBarModel != other.progressBarModel) return false
        if (clickAction != other.clickAction) return false
        if (serverMetadata != other.serverMetadata) return false
        if (ttsModel != other.ttsModel) return false

        return true
    }

    /**
     * Combines the same ten properties with the multiplier 31 and uses 0 for a null field; for
     * example, an image hash of 2 and a details hash of 5 give 31*2+5 = 67 before the buttons are
     * folded in.
     */
    override fun hashCode(): Int {
        var result = imageModel.hashCode()
        result = 31 * result + details.hashCode()
        result = 31 * result + playButton.hashCode()
        result = 31 * result + saveButton.hashCode()
        result = 31 * result + trailerButton.hashCode()
        result = 31 * result + optionsButton.hashCode()
        result = 31 * result + (progressBarModel?.hashCode() ?: 0)
        result = 31 * result + (clickAction?.hashCode() ?: 0)
        result = 31 * result + (serverMetadata?.hashCode() ?: 0)
        result = 31 * result + (ttsModel?.hashCode() ?: 0)
        return result
    }

    /**
     * The write order is image, details, play, save, trailer, options, progress, click action,
     * metadata, speech. createFromParcel reads by position, so changing the order here without the
     * same change there shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        imageModel.writeToParcel(out, flags)
        details.writeToParcel(out, flags)
        playButton.writeToParcel(out, flags)
        saveButton.writeToParcel(out, flags)
        trailerButton.writeToParcel(out, flags)
        optionsButton.writeToParcel(out, flags)
        // A 0 flag marks null, and a 1 comes before the nested data; this matches the reader's ==
        // 0 check.
        progressBarModel.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
        // writeParcelable records the concrete class name, so readParcelable restores any
        // ClickAction singleton through that class's own CREATOR.
        out.writeParcelable(clickAction, flags)
        out.writeParcelable(serverMetadata, flags)
        // Uses the same 0/1 flag scheme as the progress bar; the reader tests != 0 here, which
        // gives the same result.
        ttsModel.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
     * Parcelable lookup expects on the class.
     */
    companion object CREATOR : Parcelable.Creator<CarouselModel> {

        override fun createFromParcel(parcel: Parcel): CarouselModel =
            CarouselModel(
                ImageModel.CREATOR.createFromParcel(parcel),
                DetailsModel.CREATOR.createFromParcel(parcel),
                ButtonModel.CREATOR.createFromParcel(parcel),
                ButtonModel.CREATOR.createFromParcel(parcel),
                ButtonModel.CREATOR.createFromParcel(parcel),
                ButtonModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ProgressBarModel.CREATOR.createFromParcel(parcel)
                },
                parcel.readParcelable<ClickAction>(CarouselModel::class.java.classLoader),
                parcel.readParcelable<AnalyticsMetadataModel>(CarouselModel::class.java.classLoader),
                if (parcel.readInt() != 0) {
                    TTSModel.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            )

        /**
         * Parcel uses this to size typed arrays of cards before filling them.
         */
        override fun newArray(size: Int): Array<CarouselModel?> =
            arrayOfNulls(size)
    }
}
