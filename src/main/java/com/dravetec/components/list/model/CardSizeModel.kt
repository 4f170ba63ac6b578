/*
 * Holds optional card width and height specs for phones, tablets in portrait and tablets in
 * landscape, picks one of them for the running device and orientation, and carries all three
 * across a Parcel. Each spec is written as an int presence flag followed, when 1, by the nested
 * CardSizeSpecModel's own flagged fields. The reading constructor consumes the same sequence in
 * the same order: mobile, tabletPortrait, tabletLandscape.
 */
package com.dravetec.components.list.model

import android.content.Context
import android.content.res.Configuration
import android.os.Parcelable
import com.dravetec.core.utils.ExternalViewLauncher

data class CardSizeModel(
    val mobile: CardSizeSpecModel? = null,
    val tabletPortrait: CardSizeSpecModel? = null,
    val tabletLandscape: CardSizeSpecModel? = null,
) : Parcelable {

    /**
     * Must read exactly what writeToParcel writes, in the same order. A 0 flag means the spec was
     * null and no spec fields follow; otherwise the nested CREATOR reads the spec's two flagged
     * ints.
     */
    constructor(parcel: android.os.Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            CardSizeSpecModel.CREATOR.createFromParcel(parcel)
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            CardSizeSpecModel.CREATOR.createFromParcel(parcel)
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            CardSizeSpecModel.CREATOR.createFromParcel(parcel)
        },
    )

    /**
     * Returns tabletPortrait or tabletLandscape when ExternalViewLauncher.isTablet is true, and
     * mobile otherwise, whatever the orientation. The result is null when the chosen spec was
     * never set; there is no fallback to another spec.
     */
    fun resolveCardSize(context: Context): CardSizeSpecModel? {
        val isTablet = ExternalViewLauncher.isTablet(context)
        // Any orientation other than portrait, including an undefined one, counts as landscape
        // here.
        val isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        return when {
            isTablet -> {
                if (isPortrait) tabletPortrait else tabletLandscape
            }
            else -> mobile
        }
    }

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        if (mobile == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            mobile.writeToParcel(dest, flags)
        }
        if (tabletPortrait == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            tabletPortrait.writeToParcel(dest, flags)
        }
        if (tabletLandscape == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            tabletLandscape.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Width and height are optional independently. For example, width=120 with height=null is
     * written as the ints 1, 120, 0, and the constructor reads it back the same way.
     */
    data class CardSizeSpecModel(
        val width: Int? = null,
        val height: Int? = null,
    ) : Parcelable {

        constructor(parcel: android.os.Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
        )

        override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
            if (width == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(width)
            }
            if (height == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(height)
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CardSizeSpecModel> = CardSizeSpecModelCreator()
        }

        class CardSizeSpecModelCreator : Parcelable.Creator<CardSizeSpecModel> {

            override fun newArray(size: Int): Array<CardSizeSpecModel?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: android.os.Parcel): CardSizeSpecModel {
                return CardSizeSpecModel(parcel)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardSizeModel> = CardSizeModelCreator()
    }

    class CardSizeModelCreator : Parcelable.Creator<CardSizeModel> {

        override fun newArray(size: Int): Array<CardSizeModel?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: android.os.Parcel): CardSizeModel {
            return CardSizeModel(parcel)
        }
    }
}
