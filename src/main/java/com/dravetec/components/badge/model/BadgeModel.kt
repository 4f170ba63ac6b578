/*
 * Holds the optional text, icon, image and type that make up a badge and moves them through a
 * Parcel. writeToParcel and createFromParcel must keep the same field order. Text and icon go
 * through Java serialization. Image and type each get an int flag first, 0 for null and 1
 * otherwise, and the type is stored by its enum name.
 */
package com.dravetec.components.badge.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel

data class BadgeModel(
    val textModel: TextModel? = null,
    val iconModel: IconModel? = null,
    val imageModel: ImageModel? = null,
    val badgeType: BadgeType? = null
) : Parcelable {

    /**
     * False for a null text model, null text, or text made only of whitespace.
     */
    fun hasText(): Boolean = !textModel?.text.isNullOrBlank()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(textModel)
        dest.writeSerializable(iconModel)
        if (imageModel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            imageModel.writeToParcel(dest, flags)
        }
        if (badgeType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(badgeType.name)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BadgeModel> {
        override fun createFromParcel(parcel: Parcel): BadgeModel {
            // Reads the fields in the order writeToParcel wrote them. A stored name that matches
            // no BadgeType constant makes valueOf throw.
            return BadgeModel(
                textModel = parcel.readSerializable() as TextModel?,
                iconModel = parcel.readSerializable() as IconModel?,
                imageModel = if (parcel.readInt() == 0) null else ImageModel.CREATOR.createFromParcel(parcel),
                badgeType = if (parcel.readInt() != 0) BadgeType.valueOf(parcel.readString()!!) else null
            )
        }

        override fun newArray(size: Int): Array<BadgeModel?> = arrayOfNulls(size)
    }
}
