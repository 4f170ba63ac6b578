/*
 * Tells DiffUtil how to compare card models in a list.
 */
package com.dravetec.components.list.base

import androidx.recyclerview.widget.DiffUtil
import com.dravetec.components.card.model.BaseMobileCardModel

class MobileCardDiffCallback : DiffUtil.ItemCallback<BaseMobileCardModel>() {
    override fun areItemsTheSame(oldItem: BaseMobileCardModel, newItem: BaseMobileCardModel): Boolean {
        // Item identity is analytics equality, so cards sharing equal analytics are matched as one
        // item.
        return oldItem.analytics == newItem.analytics
    }

    override fun areContentsTheSame(oldItem: BaseMobileCardModel, newItem: BaseMobileCardModel): Boolean {
        return oldItem == newItem
    }
}
