/*
 * Tells DiffUtil how to compare swimlane cards: identity comes from analytics alone, contents from
 * full equality.
 */
package com.dravetec.components.swimlane

import androidx.recyclerview.widget.DiffUtil
import com.dravetec.components.card.model.BaseOttCardModel

internal class SwimlaneCardDiffCallback : DiffUtil.ItemCallback<BaseOttCardModel>() {
    override fun areItemsTheSame(
        oldItem: BaseOttCardModel,
        newItem: BaseOttCardModel,
    ): Boolean {
        // Cards with equal analytics count as one item, so other changes show as updates.
        return oldItem.analytics == newItem.analytics
    }

    override fun areContentsTheSame(
        oldItem: BaseOttCardModel,
        newItem: BaseOttCardModel,
    ): Boolean {
        return oldItem == newItem
    }
}
