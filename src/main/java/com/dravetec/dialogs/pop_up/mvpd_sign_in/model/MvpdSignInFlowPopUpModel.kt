/*
 * Carries the optional sign-in and connect-provider buttons of a sign-in pop-up so they can travel
 * in an Android Parcel. Each button is written as a presence flag followed by its own parcel data,
 * and the creator reads the fields back in the same order.
 */
package com.dravetec.dialogs.pop_up.mvpd_sign_in.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.components.button.model.ButtonModel

data class MvpdSignInFlowPopUpModel(
    val signInButton: ButtonModel?,
    val connectProviderButton: ButtonModel?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes 0 for a null button, or 1 followed by the button's data, so the reader knows
        // whether to expect data.
        if (signInButton == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            signInButton.writeToParcel(out, flags)
        }

        if (connectProviderButton == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            connectProviderButton.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<MvpdSignInFlowPopUpModel> {
        override fun createFromParcel(parcel: Parcel): MvpdSignInFlowPopUpModel {
            // Reads the sign-in flag before the connect-provider flag, matching the write order,
            // so the two buttons are not swapped.
            return MvpdSignInFlowPopUpModel(
                if (parcel.readInt() == 0) null else ButtonModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ButtonModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MvpdSignInFlowPopUpModel?> {
            return arrayOfNulls(size)
        }
    }
}
