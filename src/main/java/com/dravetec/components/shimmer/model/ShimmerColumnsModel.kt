package com.dravetec.components.shimmer.model

/** How many placeholder columns a shimmer list shows on each kind of screen. */
data class ShimmerColumnsModel(
    val mobilePortrait: Int,
    val tabletPortrait: Int,
    val tabletLandscape: Int,
)
