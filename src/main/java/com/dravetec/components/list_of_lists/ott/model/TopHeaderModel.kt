/*
 * Holds optional header content (a TextModel description, topLeftBadge, a list of BadgeModel
 * subheadings, an ImageModel and a mutable screenDesignType) and moves it through an Android
 * Parcel. The private Parcel constructor must read the fields in the same order that writeToParcel
 * writes them. Nullable parcelable fields carry a 0/1 presence flag, while description and
 * screenDesignType rely on the Parcel's own null handling.
 */
package com.dravetec.components.list_of_lists.ott.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel

data class TopHeaderModel(
    val description: TextModel? = null,
    val topLeftBadge: BadgeModel? = null,
    val subheadings: List<BadgeModel>? = null,
    val image: ImageModel? = null,
    var screenDesignType: String? = null
) : Parcelable {

    /**
     * description travels as a Java Serializable, so the cast needs a Serializable TextModel; a
     * written null reads back as null.
     */
    private constructor(parcel: Parcel) : this(
        description = parcel.readSerializable() as TextModel?,
        topLeftBadge = if (parcel.readInt() == 0) null else BadgeModel.CREATOR.createFromParcel(parcel),
        subheadings = if (parcel.readInt() == 0) null else ArrayList<BadgeModel>().apply {
            repeat(parcel.readInt()) {
                add(BadgeModel.CREATOR.createFromParcel(parcel))
            }
        },
        image = if (parcel.readInt() == 0) null else ImageModel.CREATOR.createFromParcel(parcel),
        screenDesignType = parcel.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(this.description)
        if (this.topLeftBadge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.topLeftBadge.writeToParcel(out, flags)
        }
        if (this.subheadings == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.subheadings.size)
            this.subheadings.forEach { badge ->
                badge.writeToParcel(out, flags)
            }
        }
        if (this.image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.image.writeToParcel(out, flags)
        }
        out.writeString(screenDesignType)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<TopHeaderModel> {
            override fun createFromParcel(parcel: Parcel) = TopHeaderModel(parcel)

            override fun newArray(size: Int): Array<out TopHeaderModel?> = arrayOfNulls(size)
        }
    }
}
