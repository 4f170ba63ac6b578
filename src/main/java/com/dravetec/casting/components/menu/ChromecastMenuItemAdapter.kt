/*
 * Feeds a RecyclerView with Chromecast menu rows. Each row inflates item_chromecast_menu. On
 * binding, the row's ChromecastMenuItemComponent gets the item at that position, the adapter-wide
 * tag and the shared click listener. The component does the styling and click handling itself.
 */
package com.dravetec.casting.components.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.casting.R
import com.dravetec.casting.components.menu.model.ChromecastMenuItem

class ChromecastMenuItemAdapter(
    private val items: List<ChromecastMenuItem>?,
    private val tag: String?,
    private val onItemClickListener: (ChromecastMenuItem) -> Unit,
) : RecyclerView.Adapter<ChromecastMenuItemAdapter.ChromecastMenuItemViewHolder>() {

    override fun getItemCount(): Int {
        // A null list shows zero rows instead of failing.
        return items?.size ?: 0
    }

    override fun onBindViewHolder(
        holder: ChromecastMenuItemViewHolder,
        position: Int,
    ) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ChromecastMenuItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_chromecast_menu, parent, false)

        return ChromecastMenuItemViewHolder(view)
    }

    /**
     * Inner so bind can read the adapter's items, tag and listener directly.
     */
    inner class ChromecastMenuItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws when the holder is created if the row layout lacks this id.
         */
        val component: ChromecastMenuItemComponent =
            itemView.findViewById(R.id.chromecast_menu_item)!!

        fun bind(position: Int) {
            // getOrNull yields null for a position outside the list, and the component is then
            // bound with a null item.
            val menuItem = items?.getOrNull(position)

            component.bind(tag, menuItem, onItemClickListener)
        }
    }
}
