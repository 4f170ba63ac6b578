package com.dravetec.base.utils

import android.view.View
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Extends PagingDataAdapter to support selection and deselection of items including async updates
 */
abstract class SingleSelectionAdapter<T : Any, VH : SingleSelectionAdapter.SelectableViewHolder<*>>(
	private var selectedPosition: Int = RecyclerView.NO_POSITION,
	diffCallback: DiffUtil.ItemCallback<T>
) : PagingDataAdapter<T, VH>(diffCallback) {

	private var recyclerView: RecyclerView? = null
	var selectionEnabled = false

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
		this.recyclerView = recyclerView
	}

	fun clearSelection() {
		selectedPosition = RecyclerView.NO_POSITION
	}

	open fun updateActivatedState(holder: VH, position: Int) {
		// The position argument is not used here; selection is decided by the holder's own adapter
		// position.
		holder.itemView.isActivated = holder.isPositionSelected(selectedPosition)
	}

	/**
	 * Select a given position, deselecting the existing selected one
	 */
	fun selectPosition(selectPosition: Int) {
		// do not deselect/select otherwise as the view might still in processing computing layout state
		if (recyclerView?.isComputingLayout != true && selectedPosition != selectPosition) {
			notifyItemChanged(selectedPosition)
			selectedPosition = selectPosition
		}
		if (RecyclerView.NO_POSITION == selectedPosition) {
			selectedPosition = selectPosition
		}
	}

	abstract class SelectableViewHolder<V : View>(itemView: View) : RecyclerView.ViewHolder(itemView) {
		open fun isPositionSelected(selectedPosition: Int): Boolean =
			this.adapterPosition == selectedPosition

		/**
		 * bind and decide if it should be selected based on the new/old or not
		 */
		fun bindSelection(selection: Boolean, adapter: SingleSelectionAdapter<*, *>) {
			itemView.isActivated = isPositionSelected(adapter.selectedPosition)
			if (selection) {
				// When selection is disabled, this clears the current selection instead of
				// selecting this item.
				adapter.selectPosition(if (adapter.selectionEnabled) adapterPosition else RecyclerView.NO_POSITION)
			}
		}
	}
}
