package com.dravetec.components.shimmer.model

/** The sweep of a shimmer: its angle in degrees and one pass's duration in ms. */
data class ShimmerAnimationModel(
    val angle: Int,
    val animationDuration: Long,
)
