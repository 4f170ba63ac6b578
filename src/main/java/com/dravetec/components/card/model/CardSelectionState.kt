/*
 * Holds a card's selection flag and three optional strings for its group, name and mode, and can
 * be passed through a Parcel. writeToParcel writes the flag as an int and then the three strings
 * in field order. The nested creator reads them back in that same order, so the two must change
 * together. equals and hashCode both cover all four fields, so equal states hash alike. Because
 * selected is mutable, toggling it changes the hash of an instance already stored in a hash set or
 * map.
 */
package com.dravetec.components.card.model

import android.os.Parcel
import android.os.Parcelable

class CardSelectionState(
    var selected: Boolean = false,
    val selectionGroup: String? = null,
    val selectionName: String? = null,
    val selectionMode: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardSelectionState) {
            return false
        }

        if (selected != other.selected) return false
        if (selectionGroup != other.selectionGroup) return false
        if (selectionName != other.selectionName) return false
        if (selectionMode != other.selectionMode) return false

        return true
    }

    override fun hashCode(): Int {
        // the flag hashes as 1 or 0, not as Boolean.hashCode()
        var result = if (selected) 1 else 0
        result = 31 * result + (selectionGroup?.hashCode() ?: 0)
        result = 31 * result + (selectionName?.hashCode() ?: 0)
        result= 31 * result + (selectionMode?.hashCode() ?: 0)
        return result
    }

    /**
     * The flag is printed under the label isSelected, not selected.
     */
    override fun toString(): String {
        return "CardSelectionState(" +
                "isSelected=$selected, " +
                "selectionGroup=$selectionGroup, " +
                "selectionName=$selectionName, " +
                "selectionMode=$selectionMode" +
                ")"
    }

    /**
     * The flags argument is ignored.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(if (selected) 1 else 0)
            writeString(selectionGroup)
            writeString(selectionName)
            writeString(selectionMode)
        }
    }

    class CardSelectionStateCreator : Parcelable.Creator<CardSelectionState> {
        override fun createFromParcel(source: Parcel): CardSelectionState {
            // Any nonzero int read back counts as selected, not only the 1 the writer produces.
            return CardSelectionState(
                source.readInt() != 0,
                source.readString(),
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<CardSelectionState?> {
            return Array(size) { null }
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardSelectionState> = CardSelectionStateCreator()
    }
}
