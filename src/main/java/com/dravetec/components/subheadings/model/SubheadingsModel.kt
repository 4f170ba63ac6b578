/*
 * Carries two optional lists of badges and parcels them by hand. writeToParcel and
 * createFromParcel must stay in step: for each list, primary first, a flag is written, then a
 * count, then each badge through BadgeModel's own parceling. The flag keeps null apart from empty,
 * so a null list comes back null and an empty one comes back empty.
 */
package com.dravetec.components.subheadings.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.components.badge.model.BadgeModel

data class SubheadingsModel(
    val subheadings: List<BadgeModel>? = null,
    val secondarySubheadings: List<BadgeModel>? = null,
) : Parcelable {

    /**
     * True when neither list has a badge: null beside an empty list counts as empty, but one badge
     * in either list does not.
     */
    fun isEmpty(): Boolean {
        return subheadings.isNullOrEmpty() && secondarySubheadings.isNullOrEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.apply {
            if (subheadings == null) {
                // A bare 0 with no count after it marks a null list.
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(subheadings.size)
                subheadings.forEach { it.writeToParcel(out, flags) }
            }
            if (secondarySubheadings == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(secondarySubheadings.size)
                secondarySubheadings.forEach { it.writeToParcel(out, flags) }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<SubheadingsModel> {
        override fun createFromParcel(parcel: Parcel): SubheadingsModel {
            with(parcel) {
                // The flag is read first and the count second, inside the branch, matching the
                // write order; reading out of order would shift every later value.
                val subheadings = if (readInt() != 0) {
                    (0 until readInt())
                        .map { BadgeModel.CREATOR.createFromParcel(parcel) }
                } else {
                    null
                }
                val secondarySubheadings = if (readInt() != 0) {
                    (0 until readInt())
                        .map { BadgeModel.CREATOR.createFromParcel(parcel) }
                } else {
                    null
                }
                return SubheadingsModel(
                    subheadings,
                    secondarySubheadings,
                )
            }
        }

        override fun newArray(size: Int): Array<SubheadingsModel?> {
            return arrayOfNulls(size)
        }
    }
}
