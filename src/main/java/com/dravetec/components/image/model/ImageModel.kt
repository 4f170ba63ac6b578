/*
 * Describes an image to load: the main and tablet landscape URLs, placeholder URL and type, and
 * fallback drawable and color. It flattens itself into a Parcel by hand.
 */
package com.dravetec.components.image.model

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class ImageModel(
    val imageUrl: String?,
    val tabletLandscapeImageUrl: String? = null,
    val placeHolderUrl: String = "",
    val placeHolderType: Int = 0,
    @DrawableRes val errorPlaceHolder: Int = 0,
    @ColorInt val errorPlaceHolderColor: Int = Color.TRANSPARENT
): Parcelable {

    /**
     * Fields are written in constructor order, and createFromParcel must read them in exactly this
     * order or values shift into the wrong fields.
     */
    override fun writeToParcel(parcelOut: Parcel, flags: Int) {
        with(parcelOut) {
            writeString(imageUrl)
            writeString(tabletLandscapeImageUrl)
            writeString(placeHolderUrl)
            writeInt(placeHolderType)
            writeInt(errorPlaceHolder)
            writeInt(errorPlaceHolderColor)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<ImageModel> {
        override fun createFromParcel(parcel: Parcel): ImageModel {
            return ImageModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ImageModel?> {
            return arrayOfNulls(size)
        }
    }
}
