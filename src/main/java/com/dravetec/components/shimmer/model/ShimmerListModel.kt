/*
 * Bundles the animation, item count, columns, orientation and item type for a shimmer list.
 */
package com.dravetec.components.shimmer.model

data class ShimmerListModel(
    val shimmerModel: ShimmerAnimationModel,
    val itemCount: Int,
    val columns: ShimmerColumnsModel,
    val orientation: Int,
    val itemType: String,
)
