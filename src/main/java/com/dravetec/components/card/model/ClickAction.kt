/*
 * Defines card tap actions as singleton objects that each carry a key string, and Factory.fromKey
 * maps incoming keys back to those singletons. Each action parcels as a single int. Its CREATOR
 * reads that int and returns the same object instance, so identity and equality survive a Parcel
 * round trip. CarouselModel depends on this when it writes clickAction with writeParcelable and
 * then compares cards by clickAction.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable

/**
 * key is the string that fromKey matches against; the subclasses do not override equals, so two
 * actions are equal only when they are the same object.
 */
abstract class ClickAction(
    val key: String
) : Parcelable {

    object WatchListAdd : ClickAction("add") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The 1 carries no data; it exists so that createFromParcel has an int to consume, and
            // the two must stay in step.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WatchListAdd> = object : Parcelable.Creator<WatchListAdd> {
            override fun createFromParcel(parcel: Parcel): WatchListAdd {
                // The value is discarded; reading it keeps later reads in the Parcel aligned with
                // what writeToParcel wrote.
                parcel.readInt()
                return WatchListAdd
            }

            override fun newArray(size: Int): Array<WatchListAdd?> = arrayOfNulls(size)
        }
    }

    object WatchListRemove : ClickAction("remove") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WatchListRemove> = object : Parcelable.Creator<WatchListRemove> {
            override fun createFromParcel(parcel: Parcel): WatchListRemove {
                parcel.readInt()
                return WatchListRemove
            }

            override fun newArray(size: Int): Array<WatchListRemove?> = arrayOfNulls(size)
        }
    }

    object Trailer : ClickAction("trailer") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Trailer> = object : Parcelable.Creator<Trailer> {
            override fun createFromParcel(parcel: Parcel): Trailer {
                parcel.readInt()
                return Trailer
            }

            override fun newArray(size: Int): Array<Trailer?> = arrayOfNulls(size)
        }
    }

    /**
     * Save and Options are built with the same key, so key alone cannot tell them apart; they are
     * still distinct objects for equality and parceling.
     */
    object Save : ClickAction("") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Save> = object : Parcelable.Creator<Save> {
            override fun createFromParcel(parcel: Parcel): Save {
                parcel.readInt()
                return Save
            }

            override fun newArray(size: Int): Array<Save?> = arrayOfNulls(size)
        }
    }

    object Resume : ClickAction("resume") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Resume> = object : Parcelable.Creator<Resume> {
            override fun createFromParcel(parcel: Parcel): Resume {
                parcel.readInt()
                return Resume
            }

            override fun newArray(size: Int): Array<Resume?> = arrayOfNulls(size)
        }
    }

    object Play : ClickAction("play") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Play> = object : Parcelable.Creator<Play> {
            override fun createFromParcel(parcel: Parcel): Play {
                parcel.readInt()
                return Play
            }

            override fun newArray(size: Int): Array<Play?> = arrayOfNulls(size)
        }
    }

    object ShowMoreDescription : ClickAction("more") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ShowMoreDescription> = object : Parcelable.Creator<ShowMoreDescription> {
            override fun createFromParcel(parcel: Parcel): ShowMoreDescription {
                parcel.readInt()
                return ShowMoreDescription
            }

            override fun newArray(size: Int): Array<ShowMoreDescription?> = arrayOfNulls(size)
        }
    }

    object SelectLanguage : ClickAction("change-language") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SelectLanguage> = object : Parcelable.Creator<SelectLanguage> {
            override fun createFromParcel(parcel: Parcel): SelectLanguage {
                parcel.readInt()
                return SelectLanguage
            }

            override fun newArray(size: Int): Array<SelectLanguage?> = arrayOfNulls(size)
        }
    }

    /**
     * Options shares Save's key, so code that needs to tell the two apart must compare the objects
     * themselves.
     */
    object Options : ClickAction("") {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Options> = object : Parcelable.Creator<Options> {
            override fun createFromParcel(parcel: Parcel): Options {
                parcel.readInt()
                return Options
            }

            override fun newArray(size: Int): Array<Options?> = arrayOfNulls(size)
        }
    }

    /**
     * fromKey returns the singleton whose key equals the input, and null for a null key or any
     * unlisted string; for example, "resume" gives Resume, while "Resume" gives null because the
     * match is case-sensitive.
     */
    companion object Factory {
        // Save and Options have no key and are never matched here
        fun fromKey(key: String?): ClickAction? = when (key) {
            Play.key -> Play
            Resume.key -> Resume
            Trailer.key -> Trailer
            WatchListAdd.key -> WatchListAdd
            WatchListRemove.key -> WatchListRemove
            ShowMoreDescription.key -> ShowMoreDescription
            SelectLanguage.key -> SelectLanguage
            else -> null
        }
    }
}
