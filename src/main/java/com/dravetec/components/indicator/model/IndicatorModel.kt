/*
 * Holds an indicator's settings (item count, type, progress timing, stroke width and colours, and
 * two callbacks) and makes them Parcelable by hand. writeToParcel and CREATOR.createFromParcel
 * must keep the same field order, because the parcel is read back by position.
 */
package com.dravetec.components.indicator.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class IndicatorModel(
    val indicatorCount: Int = 0,
    val indicatorType: IndicatorType,
    val onIndicatorItemSelected: (Int) -> Unit = DefaultItemSelectedAction,
    val progressDurationInMillis: Long = 0L,
    val onProgressTimeout: () -> Unit = DefaultProgressTimeoutAction,
    val progressStrokeWidth: Float = 0f,
    val progressStrokeColor: Int = 0,
    val progressStrokeSecondaryColor: Int = 0,
) : Parcelable {
    // Callbacks are written to the parcel as Serializable, so the defaults must be serializable too.
    object DefaultItemSelectedAction : (Int) -> Unit, Serializable {
        override fun invoke(p1: Int) {
        }
    }

    object DefaultProgressTimeoutAction : () -> Unit, Serializable {
        override fun invoke() {
        }
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(indicatorCount)
        // The enum name is stored, not its value string, so DEFAULT comes back as DEFAULT rather
        // than PROGRESS.
        dest.writeString(indicatorType.name)
        // The cast throws if the caller passed a callback that does not implement Serializable.
        dest.writeSerializable(onIndicatorItemSelected as Serializable)
        dest.writeLong(progressDurationInMillis)
        dest.writeSerializable(onProgressTimeout as Serializable)
        dest.writeFloat(progressStrokeWidth)
        dest.writeInt(progressStrokeColor)
        dest.writeInt(progressStrokeSecondaryColor)
    }

    companion object CREATOR : Parcelable.Creator<IndicatorModel> {
        override fun createFromParcel(source: Parcel) =
            source.run {
                IndicatorModel(
                    readInt(),
                    IndicatorType.valueOf(readString()!!),
                    readSerializable() as (Int) -> Unit,
                    readLong(),
                    readSerializable() as () -> Unit,
                    readFloat(),
                    readInt(),
                    readInt(),
                )
            }

        override fun newArray(size: Int) = arrayOfNulls<IndicatorModel?>(size)
    }
}
