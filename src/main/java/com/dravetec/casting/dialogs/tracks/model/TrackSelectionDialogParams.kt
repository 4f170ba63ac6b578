package com.dravetec.casting.dialogs.tracks.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.casting.components.menu.model.ChromecastMenuItem

data class TrackSelectionDialogParams(
    val stylingTag: String? = null,
    val textTracks: List<ChromecastMenuItem>? = null,
    val audioTracks: List<ChromecastMenuItem>? = null
): Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Layout: tag, then for each list a presence flag of 1 or 0. Only after a 1 come a count and
     * that many items. createFromParcel must read in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(stylingTag)
        // A null list writes only the 0 flag. An empty list writes 1 then count 0, so null and
        // empty stay distinct after a round trip.
        textTracks?.let {
            writeInt(1)
            writeInt(textTracks.count())
            textTracks.forEach { it.writeToParcel(out, flags) }
        } ?: writeInt(0)
        // Audio follows text. Swapping these blocks without swapping the reads would exchange the
        // two lists.
        audioTracks?.let {
            writeInt(1)
            writeInt(audioTracks.count())
            audioTracks.forEach { it.writeToParcel(out, flags) }
        } ?: writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackSelectionDialogParams> = object : Parcelable.Creator<TrackSelectionDialogParams> {
            /**
             * Create a new instance of the Parcelable class, instantiating it
             * from the given Parcel whose data had previously been written by
             * [Parcelable.writeToParcel].
             *
             * @param parcel The Parcel to read the object's data from.
             * @return Returns a new instance of the Parcelable class.
             */
            override fun createFromParcel(parcel: Parcel): TrackSelectionDialogParams = with(parcel) {
                val tag = readString()
                val textTracks = if (readInt() != 0) {
                    val size = readInt()
                    // Sized from the written count. For example, 3 text tracks are stored as flag
                    // 1, count 3, then three items.
                    ArrayList<ChromecastMenuItem>(size).also { list ->
                        for (i in 0 until size) {
                            list.add(ChromecastMenuItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null
                val audioTracks = if (readInt() != 0) {
                    val size = readInt()
                    ArrayList<ChromecastMenuItem>(size).also { list ->
                        for (i in 0 until size) {
                            list.add(ChromecastMenuItem.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else null
                // The lists come back as new ArrayList instances built from the parcel.
                TrackSelectionDialogParams(
                    stylingTag = tag,
                    textTracks = textTracks,
                    audioTracks = audioTracks
                )
            }

            /**
             * Create a new array of the Parcelable class.
             *
             * @param size Size of the array.
             * @return Returns an array of the Parcelable class, with every entry
             * initialized to null.
             */
            override fun newArray(size: Int): Array<TrackSelectionDialogParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
