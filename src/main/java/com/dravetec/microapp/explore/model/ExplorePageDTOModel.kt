/*
 * Carries an explore page's background image, blur flag and position across a Parcel, writing and
 * reading the fields in one fixed order.
 */
package com.dravetec.microapp.explore.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.components.image.model.ImageModel

data class ExplorePageDTOModel(
    val backgroundImageModel: ImageModel?,
    val shouldBlurBackground: Boolean,
    val position: Int,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExplorePageDTOModel> {
            override fun createFromParcel(parcel: Parcel): ExplorePageDTOModel {
                // Reads must follow writeToParcel's order exactly: image, then blur flag, then
                // position.
                return ExplorePageDTOModel(
                    parcel.readParcelable(ExplorePageDTOModel::class.java.classLoader),
                    parcel.readInt() != 0,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<ExplorePageDTOModel>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(backgroundImageModel, flags)
        // Booleans travel as ints: true is written as 1, and on reading any non-zero int becomes
        // true.
        out.writeInt(if (shouldBlurBackground) 1 else 0)
        out.writeInt(position)
    }
}
