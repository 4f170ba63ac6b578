/*
 * Describes card dimensions per form factor: a phone spec, tablet portrait and landscape specs,
 * and an OTT spec, each an optional width and height. Both classes write their parcels by hand.
 * Every nullable value is written as a presence int, 0 for absent and 1 for present, followed by
 * the value when present. The creators read the same sequence in the same order. The outer model
 * hands each present spec to the nested spec's writer and creator, so its stream is the four spec
 * encodings in field order.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable

class CardSizeModel(
        val mobile: CardSizeSpecModel? = null,
        val tabletPortrait: CardSizeSpecModel? = null,
        val tabletLandscape: CardSizeSpecModel? = null,
        val ott: CardSizeSpecModel? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardSizeModel) {
            return false
        }

        if (mobile != other.mobile) return false
        if (tabletPortrait != other.tabletPortrait) return false
        if (tabletLandscape != other.tabletLandscape) return false
        if (ott != other.ott) return false

        return true
    }

    override fun hashCode(): Int {
        // On a nullable receiver, hashCode() returns 0 for null, which matches the ?: 0 form used
        // on the following lines.
        var result = mobile.hashCode()
        result = 31 * result + (tabletPortrait?.hashCode() ?: 0)
        result = 31 * result + (tabletLandscape?.hashCode() ?: 0)
        result= 31 * result + (ott?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CardSizeModel(" +
                "mobile=$mobile, " +
                "tabletPortrait=$tabletPortrait, " +
                "tabletLandscape=$tabletLandscape, " +
                "ott=$ott" +
                ")"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // each spec is preceded by a presence flag: 0 for null, 1 otherwise
        out.apply {
            if (mobile == null) writeInt(0)
            else {
                writeInt(1)
                // The spec's ints go straight into this parcel with no class name, which is why
                // the creator reads them back through CardSizeSpecModel.CREATOR directly.
                mobile.writeToParcel(this, flags)
            }
            if (tabletPortrait == null) writeInt(0)
            else {
                writeInt(1)
                tabletPortrait.writeToParcel(this, flags)
            }
            if (tabletLandscape == null) writeInt(0)
            else {
                writeInt(1)
                tabletLandscape.writeToParcel(this, flags)
            }
            if (ott == null) writeInt(0)
            else {
                writeInt(1)
                ott.writeToParcel(this, flags)
            }
        }
    }

    class CardSizeModelCreator : Parcelable.Creator<CardSizeModel> {
        override fun createFromParcel(source: Parcel): CardSizeModel {
            // Arguments are evaluated left to right, so the reads follow mobile, tabletPortrait,
            // tabletLandscape, ott order, mirroring the writer. Example: mobile null and the other
            // three 100x50 is read as 0, then 1,1,100,1,50 three times.
            return CardSizeModel(
                    if (source.readInt() == 0) {
                        null
                    } else {
                        CardSizeSpecModel.CREATOR.createFromParcel(source)
                    },
                    if (source.readInt() == 0) {
                        null
                    } else {
                        CardSizeSpecModel.CREATOR.createFromParcel(source)
                    },
                    if (source.readInt() == 0) {
                        null
                    } else {
                        CardSizeSpecModel.CREATOR.createFromParcel(source)
                    },
                    if (source.readInt() == 0) {
                        null
                    } else {
                        CardSizeSpecModel.CREATOR.createFromParcel(source)
                    }
            )
        }

        override fun newArray(size: Int): Array<CardSizeModel?> {
            return Array(size) { null }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardSizeModel> = CardSizeModelCreator()
    }


    /**
     * Width and height are optional ints; no unit or range check is made here.
     */
    class CardSizeSpecModel(
            val width: Int? = null,
            val height: Int? = null
    ) : Parcelable {

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CardSizeSpecModel) {
                return false
            }

            if (width != other.width) return false
            if (height != other.height) return false

            return true
        }

        override fun hashCode(): Int {
            // A null width hashes as 0. Example: width 100 and height 50 give 100*31+50 = 3150.
            var result = width.hashCode()
            result = 31 * result + (height?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "CardSizeSpecModel(" +
                    "width=$width, " +
                    "height=$height" +
                    ")" }

        /**
         * A spec with width 100 and a null height writes three ints, 1, 100, 0; the absent height
         * costs one int.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                if (width == null) writeInt(0)
                else {
                    writeInt(1)
                    writeInt(width)
                }

                if (height == null) writeInt(0)
                else {
                    writeInt(1)
                    writeInt(height)
                }
            }
        }

        class CardSizeSpecModelCreator : Parcelable.Creator<CardSizeSpecModel> {
            override fun createFromParcel(source: Parcel): CardSizeSpecModel {
                // Each presence int is read before its value, so 1, 100, 0 reads back as width 100
                // and height null; reading out of order would shift every later field.
                return CardSizeSpecModel(
                        if (source.readInt() == 0) {
                            null
                        } else {
                            source.readInt()
                        },
                        if (source.readInt() == 0) {
                            null
                        } else {
                            source.readInt()
                        }
                )
            }

            /**
             * Returns an array of nulls of the requested size, as the Parcelable.Creator contract
             * expects.
             */
            override fun newArray(size: Int): Array<CardSizeSpecModel?> {
                return Array(size) { null }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CardSizeSpecModel> = CardSizeSpecModelCreator()
        }
    }
}
