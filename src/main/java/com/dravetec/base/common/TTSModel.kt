/*
 * Wraps an optional speech text as a Parcelable holding one string. writeString and readString
 * preserve null, so an absent text round-trips as null.
 */
package com.dravetec.base.common

import android.os.Parcel
import android.os.Parcelable

data class TTSModel(val speechText: String? = null) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(speechText)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TTSModel> = object : Parcelable.Creator<TTSModel> {
            override fun createFromParcel(source: Parcel) = TTSModel(source.readString())

            override fun newArray(size: Int): Array<TTSModel?> = arrayOfNulls(size)
        }
    }
}
