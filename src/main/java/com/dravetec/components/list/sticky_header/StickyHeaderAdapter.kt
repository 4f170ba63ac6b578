/*
 * Turns a flat list of card models into a mixed list of header rows and card rows, and serves it
 * to a RecyclerView as a CardListAdapter. buildItems walks the models in order and asks the
 * HeaderComparator whether each pair of neighbouring labels shares a header; whenever it does not,
 * a header made by createHeader is inserted. The same items list backs the counts, view types and
 * binding, and also the StickyHeaderDecoration.Listener calls that let the decoration find and
 * draw the header above a position. onCreateViewHolder stores the Context that bindHeader and
 * createHeaderView later read, so those need at least one view holder to have been created first.
 */
package com.dravetec.components.list.sticky_header

import android.content.Context
import android.view.ViewGroup
import com.dravetec.components.ComponentDimens
import com.dravetec.components.card.mobile.BaseCardView2
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.list.base.BaseListComponent.CardType
import com.dravetec.components.list.base.CardListAdapter
import com.dravetec.components.list.model.CardSizeModel
import java.text.ParseException

class StickyHeaderAdapter(
    private val cardTag: String?,
    private val headerTag: String?,
    private val cardModels: List<BaseMobileCardModel>,
    private val itemCardType: CardType,
    model: CardSizeModel?,
    private val callbacks: CardClickCallbacks<BaseMobileCardModel>,
    private val headerComparator: HeaderComparator?,
) : CardListAdapter(
    listId = cardTag,
    cardModels = cardModels,
    cardType = itemCardType,
    cardSizeModel = model,
    cardCallbacks = callbacks,
),
    StickyHeaderDecoration.Listener {
    private lateinit var context: Context
    /**
     * Built during construction, so a null headerComparator throws right here; afterwards the list
     * is replaced in place by updateCards and trimmed by removeCardAt.
     */
    private val items: MutableList<AdapterItem> = buildItems(cardModels)

    /**
     * Both methods may throw ParseException, and buildItems does not catch it, so the exception
     * propagates out of construction or out of updateCards.
     */
    interface HeaderComparator {

        @Throws(ParseException::class)
        fun isSameHeader(
            headerText1: String?,
            headerText2: String?,
        ): Boolean

        @Throws(ParseException::class)
        fun createHeader(headerText: String): TextCardModel
    }

    /**
     * One adapter row: the model to bind plus TYPE_HEADER or TYPE_CARD. Header rows carry the
     * TextCardModel returned by createHeader.
     */
    class AdapterItem(val card: BaseMobileCardModel, val type: Int)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CardViewHolder {
        // Kept for the padding lookup in bindHeader and for createHeaderView, which the decoration
        // calls outside view-holder creation.
        context = parent.context
        val cardView =
            if (viewType == TYPE_HEADER) {
                createCardView(CardType.TextCard(true), parent.context)
            } else {
                createCardView(itemCardType, parent.context)
            }
        applyCardSize(cardView, parent.context)
        return CardViewHolder(cardView)
    }

    override fun onBindViewHolder(
        holder: CardViewHolder,
        position: Int,
    ) {
        if (getItemViewType(position) == TYPE_HEADER) {
            bindHeader(holder, position)
        } else {
            val cardData = items[position].card
            holder.cardComponent.bind(cardTag, cardData, callbacks)
        }
    }

    /**
     * Removes the card and, when that would leave its header with no cards, the header just before
     * it. Example: with items [H1, C1, H2, C2], removing 1 drops C1 and H1 because C1 sits between
     * two headers, and removing 3 drops C2 and H2 because C2 is last.
     */
    override fun removeCardAt(position: Int) {
        items.removeAll(getItemsToRemove(position))
        // A full refresh, because either one or two rows may have disappeared.
        notifyDataSetChanged()
    }

    private fun isFirst(position: Int): Boolean {
        return position == 0
    }

    private fun isPrecededByHeader(position: Int): Boolean {
        return items[position - 1].type == TYPE_HEADER
    }

    private fun isFollowedByHeader(position: Int): Boolean {
        return items[position + 1].type == TYPE_HEADER
    }

    private fun isLast(position: Int): Boolean {
        return position == items.size - 1
    }

    /**
     * Walks back from position to the nearest header row. It returns 0 when none is found, which
     * happens when the first model had no label and so got no leading header.
     */
    override fun findHeaderPosition(position: Int): Int {
        for (i in position downTo 0) {
            if (getItemViewType(i) == TYPE_HEADER) return i
        }
        return 0
    }

    /**
     * Decoration entry point: it binds the detached view only when the position really holds a
     * header, and ignores a null view.
     */
    override fun bindHeader(
        cardView: BaseCardView2<out BaseMobileCardModel>?,
        position: Int,
    ) {
        if (cardView == null) return
        if (items[position].type == TYPE_HEADER) {
            bindHeader(CardViewHolder(cardView), position)
        }
    }

    /**
     * Creates a new view on every call using the stored context, so onCreateViewHolder must have
     * run before this.
     */
    override fun createHeaderView(): BaseCardView2<BaseMobileCardModel> {
        return createCardView(CardType.TextCard(), context).also {
            applyCardSize(it, context)
        }
    }

    /**
     * Rebuilds every row from the new models through the comparator; allowLoopingCards is not
     * read.
     */
    override fun updateCards(
        cardModels: List<BaseMobileCardModel>,
        allowLoopingCards: Boolean,
    ) {
        val itemList = buildItems(cardModels)
        items.clear()
        items.addAll(itemList)
        notifyDataSetChanged()
    }

    override fun isHeader(position: Int): Boolean {
        return getItemViewType(position) == TYPE_HEADER
    }

    override fun getCardAt(position: Int): BaseMobileCardModel {
        return items[position].card
    }

    private fun bindHeader(
        holder: CardViewHolder,
        position: Int,
    ) {
        val cardData = items[position].card
        holder.cardComponent.bind(headerTag, cardData, callbacks)
        // Indents the header text by the sticky_header_start_padding dimension, whose pixel value
        // is truncated to an Int.
        holder.cardComponent.setPadding(context.resources.getDimension(ComponentDimens.sticky_header_start_padding).toInt(), 0, 0, 0)
    }

    /**
     * Collects the row objects themselves rather than indexes. Because AdapterItem has no equals
     * override, removeAll matches them by identity.
     */
    private fun getItemsToRemove(position: Int): MutableList<AdapterItem> {
        val indexesToRemove: MutableList<AdapterItem> = ArrayList()
        indexesToRemove.add(items[position])
        if (!isFirst(position)) {
            // Position 0 has no row before it, so only later positions can take their header with
            // them.
            if (isPrecededByHeader(position) && isLast(position)) {
                indexesToRemove.add(items[position - 1])
            } else if (isPrecededByHeader(position) && isFollowedByHeader(position)) {
                indexesToRemove.add(items[position - 1])
            }
        }
        return indexesToRemove
    }

    /**
     * Example with a comparator that checks equality: labels [A, A, B] become [H(A), A1, A2, H(B),
     * B1]. A null label on the first model gives no leading header. A null label on the next model
     * gives no header even when the comparator reports a change.
     */
    private fun buildItems(cardModels: List<BaseMobileCardModel>): MutableList<AdapterItem> {
        val headerComparator = headerComparator ?: throw Exception("Please add header comparator!")
        val models = cardModels
        val items = mutableListOf<AdapterItem>()
        for (i in models.indices) {
            val beforeHeaderText = models[i].metaData?.label
            if (i == 0) {
                models[i].metaData?.label?.let {
                    items.add(AdapterItem(headerComparator.createHeader(it), TYPE_HEADER))
                }
            }
            items.add(AdapterItem(models[i], TYPE_CARD))
            if (i != models.size - 1) {
                val afterHeaderText = models[i + 1].metaData?.label
                // a header is inserted before the next card whenever the comparator returns false
                if (!headerComparator.isSameHeader(beforeHeaderText, afterHeaderText)) {
                    models[i + 1].metaData?.label?.let {
                        items.add(AdapterItem(headerComparator.createHeader(it), TYPE_HEADER))
                    }
                }
            }
        }
        return items
    }

    companion object {
        /**
         * View types stored in AdapterItem.type and returned by getItemViewType.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_CARD = 1
    }
}
