/*
 * Holds the text, subheadings, download control and layout position shown with an image card, and
 * parcels them for Android. title, subtitle and originalAirDate travel as Java-serialized
 * TextModels, the two nested models use a 0/1 null flag, and position travels by enum name.
 * createFromParcel reads them back in the same order.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.components.details.model.BaseDetailsModel
import com.dravetec.components.downloads.model.DownloadComponentModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel

/**
 * title and subtitle default to one shared EMPTY_TEXT instance instead of null, while the other
 * optional fields default to null; callers can still pass null explicitly.
 */
data class ImageCardDetailsModel(
    val title: TextModel? = EMPTY_TEXT,
    val subtitle: TextModel? = EMPTY_TEXT,
    val subheadings: SubheadingsModel? = null,
    val downloadComponentModel: DownloadComponentModel? = null,
    val position: Position = Position.BOTTOM,
    val originalAirDate: TextModel? = null
) : BaseDetailsModel(), Parcelable {

    /**
     * value plays no part in parceling, which writes and reads the constant's name instead; for
     * example, RIGHT travels as "RIGHT", not "right".
     */
    enum class Position(val value: String) {
        BOTTOM("bottom"),
        RIGHT("right")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageCardDetailsModel) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (subheadings != other.subheadings) return false
        if (downloadComponentModel != other.downloadComponentModel) return false
        if (position != other.position) return false
        if (originalAirDate != other.originalAirDate) return false

        return true
    }

    /**
     * A null field adds 0; with a title hash of 7 and a null subtitle, the running value is 31*7+0
     * = 217.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (subheadings?.hashCode() ?: 0)
        result = 31 * result + (downloadComponentModel?.hashCode() ?: 0)
        result = 31 * result + position.hashCode()
        result = 31 * result + (originalAirDate?.hashCode() ?: 0)

        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(title)
        out.writeSerializable(subtitle)
        subheadings.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
        downloadComponentModel.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            }
        }
        // The reader applies !! and valueOf to this string, which works because position is
        // non-nullable and its name is never null.
        out.writeString(position.name)
        out.writeSerializable(originalAirDate)
    }

    companion object CREATOR : Parcelable.Creator<ImageCardDetailsModel> {

        private val EMPTY_TEXT = TextModel("")

        override fun createFromParcel(parcel: Parcel): ImageCardDetailsModel {
            // The arguments are positional and must follow writeToParcel's order: title, subtitle,
            // subheadings, download model, position, air date.
            return ImageCardDetailsModel(
                parcel.readSerializable() as TextModel?,
                parcel.readSerializable() as TextModel?,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    SubheadingsModel.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() != 0) {
                    DownloadComponentModel.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                Position.valueOf(parcel.readString()!!),
                parcel.readSerializable() as TextModel?
            )
        }

        /**
         * Parcel uses this to size typed arrays of details models before filling them.
         */
        override fun newArray(size: Int): Array<ImageCardDetailsModel?> =
            arrayOfNulls(size)
    }
}
