/*
 * Holds the state of a progress bar (the percentile value, watched minutes and animation settings)
 * and flattens it into an Android Parcel so it can travel in bundles and across process
 * boundaries. writeToParcel and the nested creator must agree on field order: double, int, boolean
 * as int, then long. equals and hashCode compare all four fields, so two models with the same
 * values are interchangeable.
 */
package com.dravetec.components.progress_view.model

import android.os.Parcel
import android.os.Parcelable

class ProgressBarModel(
    var percentile: Double,
    val watchedMinutes: Int = 0,
    val animationEnabled: Boolean = false,
    val animationDuration: Long = 0
) : Parcelable {
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgressBarModel> = ProgressBarModelCreator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ProgressBarModel) return false

        // Double comparison via compareTo treats NaN as equal to NaN and -0.0 as different from
        // 0.0, which matches how Double.hashCode hashes them.
        if (percentile.compareTo(other.percentile) != 0) return false
        if (watchedMinutes != other.watchedMinutes) return false
        if (animationEnabled != other.animationEnabled) return false
        if (animationDuration != other.animationDuration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = percentile.hashCode()
        result = 31 * result + watchedMinutes
        result = 31 * result + (if (animationEnabled) 1 else 0)
        result = 31 * result + animationDuration.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProgressBarModel(percentile=$percentile, watchedMinutes=$watchedMinutes, animationEnabled=$animationEnabled, animationDuration=$animationDuration)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeDouble(percentile)
        writeInt(watchedMinutes)
        // The boolean is stored as 1 or 0, and createFromParcel reads any nonzero int back as
        // true.
        writeInt((if (animationEnabled) 1 else 0))
        writeLong(animationDuration)
    }

    class ProgressBarModelCreator : Parcelable.Creator<ProgressBarModel> {
        override fun createFromParcel(parcel: Parcel): ProgressBarModel {
            // Arguments are read in exactly the order writeToParcel wrote them; reordering either
            // side would silently misassign fields.
            return ProgressBarModel(
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ProgressBarModel?> {
            return arrayOfNulls(size)
        }
    }
}
