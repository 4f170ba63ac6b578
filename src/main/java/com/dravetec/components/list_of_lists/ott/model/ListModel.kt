/*
 * Bundles a SwimlaneModel and a mode string with optional columns, metadata, card size, top
 * header, layout flag, header height and callback, and flattens them to and from an Android
 * Parcel. Each nested type writes its own fields. ListModel.writeToParcel calls them in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order. Most nullable fields are
 * preceded by an int flag, 0 for null and 1 for present, so the reader knows whether a value
 * follows.
 */
package com.dravetec.components.list_of_lists.ott.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.base.common.Callback
import com.dravetec.components.swimlane.model.SwimlaneModel

data class ListModel(
    val listItem: SwimlaneModel,
    val mode: String,
    val columns: Columns? = null,
    val listMetaData: ListModelMetaData? = null,
    val cardsSize: CardSizeModel? = null,
    val topHeader: TopHeaderModel? = null,
    val useNonLeanbackLayoutManager: Boolean = false,
    val headerHeight: Int? = null,
    val callback: Callback? = null,
) : Parcelable {
    /**
     * ott is written as one raw int with no presence flag, because it cannot be null.
     */
    data class Columns(val ott: Int) : Parcelable {
        private constructor(parcel: Parcel) : this(ott = parcel.readInt())

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(ott)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR = object : Parcelable.Creator<Columns> {
                override fun createFromParcel(parcel: Parcel) = Columns(parcel)

                override fun newArray(size: Int): Array<out Columns?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Has no fields, yet writeToParcel emits one int so that the stream is not empty. CREATOR
     * always returns a plain ListModelMetaData, whatever the subclass.
     */
    open class ListModelMetaData : Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        override fun describeContents() = 0
        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR = object : Parcelable.Creator<ListModelMetaData> {
                override fun createFromParcel(parcel: Parcel): ListModelMetaData {
                    // The int written by writeToParcel must be consumed here; without this read,
                    // every later field of the enclosing ListModel would be shifted.
                    parcel.readInt()
                    return ListModelMetaData()
                }

                override fun newArray(size: Int): Array<out ListModelMetaData?> = arrayOfNulls(size)
            }
        }
    }

    data class CardSizeModel(
        val ott: CardSizeSpecModel? = null,
    ) : Parcelable {
        val spec: CardSizeSpecModel? get() = ott

        data class CardSizeSpecModel(
            val width: Int? = null,
            val height: Int? = null,
        ) : Parcelable {
            /**
             * Each field is read as a flag followed by a value only when the flag is nonzero. The
             * width pair must come before the height pair, to match writeToParcel.
             */
            private constructor(parcel: Parcel) : this(
                width = if (parcel.readInt() == 0) null else parcel.readInt(),
                height = if (parcel.readInt() == 0) null else parcel.readInt(),
            )

            /**
             * Example: width = 320 and height = null write 1, 320, 0; reading these back gives
             * width 320 and height null.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                if (width == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(width)
                }

                if (height == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(height)
                }
            }

            override fun describeContents() = 0

            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR = object : Parcelable.Creator<CardSizeSpecModel> {
                    override fun createFromParcel(parcel: Parcel) = CardSizeSpecModel(parcel)

                    override fun newArray(size: Int): Array<out CardSizeSpecModel?> = arrayOfNulls(size)
                }
            }
        }

        /**
         * The nested spec is read in place from the same parcel, not through readParcelable, so no
         * class name is stored for it.
         */
        private constructor(parcel: Parcel) : this(
            ott = if (parcel.readInt() == 0) null else CardSizeSpecModel.CREATOR.createFromParcel(parcel),
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            if (this.ott == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                this.ott.writeToParcel(out, flags)
            }
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR = object : Parcelable.Creator<CardSizeModel> {
                override fun createFromParcel(parcel: Parcel) = CardSizeModel(parcel)

                override fun newArray(size: Int): Array<out CardSizeModel?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * This order is a contract with createFromParcel below: listItem, mode, columns, listMetaData,
     * cardsSize, topHeader, the layout flag, headerHeight, callback. Adding or moving a field
     * needs the same change on the read side, or every later value is misread.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        listItem.writeToParcel(out, flags)
        out.writeString(mode)
        if (this.columns == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.columns.writeToParcel(out, flags)
        }
        // writeParcelable handles null itself and records the concrete class name, so
        // readParcelable can find its CREATOR; that is why no manual flag is written here.
        out.writeParcelable(listMetaData, flags)

        if (this.cardsSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.cardsSize.writeToParcel(out, flags)
        }

        if (this.topHeader == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.topHeader.writeToParcel(out, flags)
        }
        // Stored as an int; the reader treats any nonzero value as true.
        out.writeInt(if (useNonLeanbackLayoutManager) 1 else 0)

        // Example: headerHeight = 48 writes 1 and then 48, while null writes only 0.
        if (this.headerHeight == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(headerHeight)
        }

        if (this.callback == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.callback.writeToParcel(out, flags)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<ListModel> {
            // Kotlin evaluates these arguments left to right, which keeps the sequential reads in
            // line with writeToParcel. The !! on mode relies on the non-null mode having been
            // written as a string.
            override fun createFromParcel(parcel: Parcel) = ListModel(
                SwimlaneModel.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else Columns.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(ListModel::class.java.classLoader),
                if (parcel.readInt() == 0) null else CardSizeModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TopHeaderModel.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else Callback.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<out ListModel?> = arrayOfNulls(size)
        }
    }
}
