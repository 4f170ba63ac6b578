/*
 * Feeds menu entries into a RecyclerView as two kinds of row: header rows and tappable item rows.
 * The row kind is the MenuItemType ordinal, so onCreateViewHolder inflates the header layout only
 * for HEADER and the item layout for every other type. onBindViewHolder switches on that same type
 * to pick the holder cast. DiffUtil treats two entries as the same row when type and displayName
 * match, and rebinds that row when the entries are not equal. Taps on item rows reach
 * onItemClickListener with the bound MenuItem.
 */
package com.dravetec.microapp.video_player.player.components.menu.ott

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.microapp.video_player.databinding.ItemMenuBinding
import com.dravetec.microapp.video_player.databinding.ItemMenuHeaderBinding
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItem
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItemAction
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItemType

class OttMenuAdapter(
    val onItemClickListener: (MenuItem) -> Unit,
    private val itemStyleKey: String?,
    private val headerFontStyle: FontStyle?,
) : ListAdapter<MenuItem, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<MenuItem>() {
        /**
         * Row identity ignores every field except type and displayName, so two entries with the
         * same type and name in one list are treated as one row by the diff.
         */
        override fun areItemsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean =
            oldItem.type == newItem.type && oldItem.displayName == newItem.displayName

        override fun areContentsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean =
            oldItem == newItem
    },
) {

    inner class MenuHeaderViewHolder(private val binding: ItemMenuHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MenuItem) {
            // Only an ON action makes a header focusable. The when has no else branch, so adding a
            // MenuItemAction value means adding a branch here.
            binding.root.isFocusable = when (item.action) {
                MenuItemAction.ON -> true
                MenuItemAction.OFF, MenuItemAction.NONE -> false
            }

            binding.menuItemHeader.applyTextStyle(headerFontStyle)
            binding.menuItemHeader.text = item.displayName

        }
    }

    inner class MenuItemViewHolder(private val binding: ItemMenuBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The item is read with getItem at bind time, and the click lambda captures it, so a tap
         * reports the entry this row was last bound to.
         */
        fun bind(styleKey: String?, position: Int) {
            val item = getItem(position)
            binding.menuItem.setup(styleKey, item) {
                onItemClickListener(item)
            }
            itemView.isActivated = item.isSelected
        }
    }

    // This ordinal must agree with the HEADER ordinal check in onCreateViewHolder. Both sides use
    // ordinal, so reordering the enum keeps them consistent.
    override fun getItemViewType(position: Int): Int =
        getItem(position).type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = if (viewType == MenuItemType.HEADER.ordinal) {
            MenuHeaderViewHolder(
                ItemMenuHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        } else {
            MenuItemViewHolder(
                ItemMenuBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItem(position).type) {
            // The cast holds because onCreateViewHolder creates a MenuHeaderViewHolder exactly for
            // the HEADER view type and a MenuItemViewHolder for all others.
            MenuItemType.HEADER -> (holder as MenuHeaderViewHolder).bind(getItem(position))
            else -> (holder as MenuItemViewHolder).bind(itemStyleKey, position)
        }
    }


}
