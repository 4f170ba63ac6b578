/*
 * Writes itself to a Parcel by hand and reads back in the same order: nid, endpoint, a 0 or 1 flag
 * for statesTTS, that object's six strings only when the flag is 1, and the transition mode's enum
 * name.
 */
package com.dravetec.components.downloads.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The download that the component follows (by nid) and starts (nid and endpoint), with the
 * descriptions that accessibility reads for each state.
 */
data class DownloadComponentModel(
    val nid: String? = null,
    val endpoint: String? = null,
    val statesTTS: StatesTTS? = null,
    val successIndicatorMode: DownloadTransitionMode = DownloadTransitionMode.NONE,
) : Parcelable {

    /**
     * Not Parcelable itself; its six strings are written inline by the outer writeToParcel.
     */
    data class StatesTTS(
        val notDownloaded: String? = null,
        val preparing: String? = null,
        val inProgress: String? = null,
        val paused: String? = null,
        val downloaded: String? = null,
        val failed: String? = null,
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(nid)
        out.writeString(endpoint)
        // The flag keeps a null statesTTS from taking further slots: writing 0 and reading 0 skips
        // all six strings.
        if (statesTTS == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            with(statesTTS) {
                // This order must match the StatesTTS constructor order used in createFromParcel.
                listOf(notDownloaded, preparing, inProgress, paused, downloaded, failed).forEach { out.writeString(it) }
            }
        }
        // Stored by name; reading back a name with no matching constant makes valueOf throw
        // IllegalArgumentException.
        out.writeString(successIndicatorMode.name)
    }

    companion object CREATOR : Parcelable.Creator<DownloadComponentModel> {
        override fun createFromParcel(parcel: Parcel): DownloadComponentModel = with(parcel) {
            // Kotlin evaluates these arguments left to right, which keeps the reads aligned with
            // the write order.
            DownloadComponentModel(
                readString(),
                readString(),
                if (readInt() == 0) null else StatesTTS(readString(), readString(), readString(), readString(), readString(), readString()),
                DownloadTransitionMode.valueOf(readString()!!),
            )
        }

        override fun newArray(size: Int): Array<DownloadComponentModel?> = arrayOfNulls(size)
    }
}
