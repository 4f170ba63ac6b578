/*
 * Turns the tab bar's list of items into parcel data and back: a count is written first, then each
 * item in list order, and the creator reads the count and rebuilds that many items the same way.
 */
package com.dravetec.components.tabBar.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * Class which holds the data for the tab bar
 */
data class TabBarModel(
    val tabItems: List<TabItem>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tabItems.size)
        for (tabItem in tabItems) {
            tabItem.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TabBarModel> {
        override fun createFromParcel(parcel: Parcel): TabBarModel {
            // With a count of 0 the loop is skipped and the model gets an empty list.
            val size = parcel.readInt()
            val tabItems = ArrayList<TabItem>(size)
            for (index in 0 until size) {
                tabItems.add(TabItem.CREATOR.createFromParcel(parcel))
            }
            return TabBarModel(tabItems)
        }

        override fun newArray(size: Int): Array<TabBarModel?> = arrayOfNulls(size)
    }
}
