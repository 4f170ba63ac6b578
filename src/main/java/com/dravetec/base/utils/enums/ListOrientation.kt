package com.dravetec.base.utils.enums

import androidx.recyclerview.widget.RecyclerView

/**
 * A list orientation from the feeds, as the RecyclerView orientation that the lists use.
 */
enum class ListOrientation(
    val listOrientationKey: String,
    val orientation: Int
) {
    HORIZONTAL(listOrientationKey = "horizontal", orientation = RecyclerView.HORIZONTAL),
    VERTICAL(listOrientationKey = "vertical", orientation = RecyclerView.VERTICAL),
    DEFAULT(listOrientationKey = "vertical", orientation = RecyclerView.VERTICAL)
}
