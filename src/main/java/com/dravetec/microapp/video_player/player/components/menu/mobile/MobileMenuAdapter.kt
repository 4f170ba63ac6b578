/*
 * Shows a list of menu items as rows, each set up with one shared style key, and marks the
 * selected row as pressed and activated. A row click sends the item to the listener, makes it the
 * one selected item by changing isSelected on the item objects, and redraws every row. setData
 * replaces the whole list and redraws it.
 */
package com.dravetec.microapp.video_player.player.components.menu.mobile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.microapp.video_player.databinding.ItemMenuBinding
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItem

internal class MobileMenuAdapter(
    private val onItemClickListener: (MenuItem) -> Unit,
    private val itemStyleKey: String?,
) :
    RecyclerView.Adapter<MobileMenuAdapter.MenuItemViewHolder>() {

    /**
     * onCreateViewHolder ignores viewType, so every type uses the same row layout, and the ordinal
     * only keeps recycled holders apart by type.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type.ordinal
    }

    private var items: List<MenuItem> = listOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val binding = ItemMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        holder.bind(itemStyleKey, position)
    }

    inner class MenuItemViewHolder(private val binding: ItemMenuBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(styleKey: String?, position: Int) {
            // The click lambda below captures this item, not the position.
            val item = items[position]
            binding.menuItem.setup(
                styleKey,
                item,
                {
                    onItemClickListener(item)

                    // The listener runs before the selection changes. For example, with A selected
                    // and B clicked, the listener gets B while A is still selected, then A is
                    // cleared, B is set and all rows redraw.
                    updateSelectedItem(item)
                    notifyDataSetChanged()
                },
            )

            binding.menuItem.isPressed = item.isSelected
            binding.menuItem.isActivated = item.isSelected
        }

        private fun updateSelectedItem(item: MenuItem) {
            // Only the first selected item found is cleared.
            items.find { it.isSelected }?.isSelected = false
            item.isSelected = true
        }
    }

    fun setData(items: List<MenuItem>) {
        // The given list itself is stored, so later selection changes change the objects it holds.
        this.items = items
        notifyDataSetChanged()
    }
}
