/*
 * A DiffUtil item callback for list rows that matches rows by full equality and compares their
 * contents by their lists of card models.
 */
package com.dravetec.components.list_of_lists.mobile.adapters

import androidx.recyclerview.widget.DiffUtil
import com.dravetec.components.list.model.ListModel

class ListModelDiffCallback : DiffUtil.ItemCallback<ListModel>() {
    override fun areItemsTheSame(oldItem: ListModel, newItem: ListModel): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ListModel, newItem: ListModel): Boolean {
        return oldItem.cardModels == newItem.cardModels
    }
}
