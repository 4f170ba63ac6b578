/*
 * Parcels a row of ButtonModels as a count followed by each model, written with its own
 * writeToParcel.
 */
package com.dravetec.components.button.model

import android.os.Parcel
import android.os.Parcelable

/**
 * If a component supports multiple rows of Buttons, then a ButtonsRow
 * represents each horizontal line of Button.
 *
 * @property buttons horizontal list of Buttons.
 */
data class ButtonsRow(val buttons: List<ButtonModel>) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonsRow> = object : Parcelable.Creator<ButtonsRow> {
            override fun createFromParcel(parcel: Parcel): ButtonsRow {
                return ButtonsRow(
                    buttons = ArrayList<ButtonModel>().apply {
                        // The count read first sets how many models are read back. Each one is
                        // read in place with ButtonModel's creator, so no class name is stored in
                        // the parcel.
                        repeat(parcel.readInt()) {
                            add(
                                ButtonModel.CREATOR.createFromParcel(parcel)
                            )
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<ButtonsRow?> {
                return Array(size) { null }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty row writes only 0, which reads back as an empty list.
        parcel.writeInt(buttons.size)
        buttons.forEach {
            it.writeToParcel(parcel, flags)
        }
    }
}
