/*
 * Carries an optional badge and six optional text slots and moves them through an Android Parcel.
 * writeToParcel writes a badge flag, then the badge's own parcel data when it is present, then the
 * six slots as Serializable values. CREATOR.createFromParcel reads them back in that same order,
 * so both sides must change together.
 */
package com.dravetec.components.details.model

import android.os.Parcel
import android.os.Parcelable
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.text.model.TextModel

data class DetailsModel(
    val badge: BadgeModel? = null,
    val slot1: TextModel? = EMPTY,
    val slot2: TextModel? = EMPTY,
    val slot3: TextModel? = EMPTY,
    val slot4: TextModel? = EMPTY,
    val slot5: TextModel? = EMPTY,
    val slot6: TextModel? = EMPTY
) : BaseDetailsModel(), Parcelable {

    companion object {
        /**
         * One shared instance is the default for every slot, while a slot passed as null stays
         * null and comes back from the parcel as null.
         */
        val EMPTY = TextModel("")
        @JvmField val CREATOR = object : Parcelable.Creator<DetailsModel> {
            // Any nonzero flag means the badge's data follows and is read by BadgeModel.CREATOR; a
            // slot holding any other Serializable type would fail its cast.
            override fun createFromParcel(parcel: Parcel): DetailsModel = DetailsModel(
                badge = parcel.readInt().takeIf { it != 0 }?.let { BadgeModel.CREATOR.createFromParcel(parcel) },
                slot1 = parcel.readSerializable() as TextModel?,
                slot2 = parcel.readSerializable() as TextModel?,
                slot3 = parcel.readSerializable() as TextModel?,
                slot4 = parcel.readSerializable() as TextModel?,
                slot5 = parcel.readSerializable() as TextModel?,
                slot6 = parcel.readSerializable() as TextModel?
            )

            override fun newArray(size: Int): Array<out DetailsModel?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the optional badge
        badge?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeSerializable(slot1)
        parcel.writeSerializable(slot2)
        parcel.writeSerializable(slot3)
        parcel.writeSerializable(slot4)
        parcel.writeSerializable(slot5)
        parcel.writeSerializable(slot6)
    }

    override fun describeContents(): Int = 0
}
