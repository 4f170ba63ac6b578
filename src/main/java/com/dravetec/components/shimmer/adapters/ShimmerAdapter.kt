/*
 * Supplies a RecyclerView with a fixed number of placeholder rows that each show a shimmer
 * animation. Every row is inflated from the shared shimmer item layout, and each view holder looks
 * up its ShimmerComponent and binds the style key and animation model once, when the holder is
 * created. Binding a position only tells the holder to show the shimmer, so recycled holders keep
 * the model they were built with.
 */
package com.dravetec.components.shimmer.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.components.ComponentIds
import com.dravetec.components.ComponentLayouts
import com.dravetec.components.shimmer.ShimmerComponent
import com.dravetec.components.shimmer.model.ShimmerAnimationModel

class ShimmerAdapter(
    private val itemCount: Int,
    private val itemType: String,
    private val styleKey: String?,
    private val shimmerModel: ShimmerAnimationModel,
) : RecyclerView.Adapter<ShimmerAdapter.ShimmerViewHolder>() {
    companion object {
        private const val TYPE_WIDE = 1
    }

    /**
     * The count comes from the constructor and never changes, so the list shows exactly that many
     * placeholders, and zero gives an empty list.
     */
    override fun getItemCount(): Int = itemCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShimmerViewHolder {
        val layoutRes =
            if (viewType == TYPE_WIDE) ComponentLayouts.shimmer_item else ComponentLayouts.shimmer_item
        val itemView =
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return ShimmerViewHolder(itemView, styleKey, shimmerModel)
    }

    // Every item type currently maps to the same view type.
    override fun getItemViewType(position: Int): Int {
        return if (itemType == "card_wide") TYPE_WIDE else TYPE_WIDE
    }

    override fun onBindViewHolder(holder: ShimmerViewHolder, position: Int) {
        holder.startShimmer()
    }

    inner class ShimmerViewHolder(
        itemView: View,
        styleKey: String?,
        shimmerModel: ShimmerAnimationModel,
    ) : RecyclerView.ViewHolder(itemView) {
        private val shimmerComponent: ShimmerComponent =
            ViewCompat.requireViewById(itemView, ComponentIds.shimmerComponent)

        init {
            shimmerComponent.bindModel(styleKey, shimmerModel)
        }

        fun startShimmer() {
            shimmerComponent.show()
        }
    }
}
