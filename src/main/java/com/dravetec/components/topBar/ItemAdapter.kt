/*
 * Turns a list of top-bar items into square, padded views for a RecyclerView. getItemViewType
 * gives type 1 to items whose icon name is "icon_cast" and type 0 to all others.
 * onCreateViewHolder builds an Icon for type 0 and a hidden MediaRouteButton for any other type,
 * and onBindViewHolder fills only type-0 views from the item's icon model. Every bound view passes
 * its own item to the click callback.
 */
package com.dravetec.components.topBar

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.components.ComponentDimens
import com.dravetec.components.icon.Icon
import com.dravetec.components.topBar.model.TopBarItem

class ItemAdapter(
    private val items: List<TopBarItem>,
    private val itemClickListener: (TopBarItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The item is a square whose side is the icon size plus padding on both sides; for example, an
     * icon size of 24 px with padding of 8 px gives a 40 px square.
     */
    private fun View.applyItemLayout() {
        val itemPadding = resources.getDimension(ComponentDimens.getIconPadding).toInt()
        val itemSize =
            resources.getDimension(ComponentDimens.getIconSize).toInt() + 2 * itemPadding
        layoutParams = RecyclerView.LayoutParams(itemSize, itemSize)
        setPadding(itemPadding, itemPadding, itemPadding, itemPadding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.run {
            val model = items[position]
            setOnClickListener {
                itemClickListener(model)
            }
            when (getItemViewType(position)) {
                0 -> {
                    model.iconModel?.let {
                        // The cast holds because onCreateViewHolder creates every type-0 view as
                        // an Icon.
                        val icon = this as Icon
                        icon.bindIconModel(it)
                        icon.contentDescription = it.contentDescription
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contentView = when (viewType) {
            0 -> Icon(parent.context)
            else -> MediaRouteButton(parent.context).apply {
                visibility = View.GONE
            }
        }
        contentView.applyItemLayout()
        return ViewHolder(contentView)
    }

    override fun getItemCount() = items.size

    @SuppressLint("WrongConstant")
    override fun getItemViewType(position: Int) = when {
        items[position].iconModel?.iconName == "icon_cast" -> 1
        else -> 0
    }

    companion object Companion
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
