/*
 * Carries nine subscription label strings and lets Android pass them through a Parcel, written and
 * read in one fixed order.
 */
package com.dravetec.microapp.settings.model

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionTitles(
  val expires: String,
  val renews: String,
  val billedThrough: String,
  val manage: String,
  val storeApple: String,
  val storeGoogle: String,
  val storeAmazon: String,
  val storeRoku: String,
  val storeStripe: String
) : Parcelable {
  /**
   * This write order must match the argument order in createFromParcel. Swapping two writes would
   * swap labels on read without any error.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(expires)
    out.writeString(renews)
    out.writeString(billedThrough)
    out.writeString(manage)
    out.writeString(storeApple)
    out.writeString(storeGoogle)
    out.writeString(storeAmazon)
    out.writeString(storeRoku)
    out.writeString(storeStripe)
  }

  /**
   * Returns 0 because none of the fields is a file descriptor.
   */
  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<SubscriptionTitles> = SubscriptionTitlesCreator()
  }

  class SubscriptionTitlesCreator : Parcelable.Creator<SubscriptionTitles> {
    override fun createFromParcel(parcel: Parcel): SubscriptionTitles {
      // Each readString is forced non-null with !!, so a parcel holding a null string throws here.
      return SubscriptionTitles(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
      )
    }

    override fun newArray(size: Int): Array<SubscriptionTitles?> {
      return arrayOfNulls(size)
    }
  }
}
