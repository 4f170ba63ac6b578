/*
 * Keeps a vertical swimlane's scroll position through view state saving and restoring.
 * writeToParcel appends it after the superclass state, and the Parcel constructor reads it back in
 * that same order. The outer class only scopes SavedState.
 */
package com.dravetec.components.swimlane.vertical

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class VerticalSwimlane {

    class SavedState : View.BaseSavedState {
        var scrollPosition = 0

        constructor(source: Parcel) : super(source) {
            scrollPosition = source.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(scrollPosition)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel) =
                    SavedState(source)
                override fun newArray(size: Int): Array<SavedState?> =
                    arrayOfNulls(size)
            }
        }
    }
}
