/*
 * Feeds a vertical list of rows, each shown by an inner carousel or list component, from a private
 * mutable row list rather than from paged data. submitRows replaces that list and sends the
 * changes found by RowDiffCallback. When only a row's cards change at the same position, the
 * change arrives as a Bundle payload that updates the holder's model without running setup again.
 * Each ListViewHolder picks the component's height, binds it with a style label for its card type,
 * and attaches, restores and detaches the row's scroll position through ScrollState. removeCard
 * builds a copy of the rows without one card and sends it through submitRows.
 */
package com.dravetec.components.list_of_lists.mobile.adapters

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.base.common.Callback
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.ListComponent
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.carousel.CarouselComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.list_of_lists.mobile.model.ListOfListsModel
import com.dravetec.components.list_of_lists.mobile.model.MobileListOfListsStyle
import com.dravetec.components.list_of_lists.scroll_state.ScrollState
import com.dravetec.core.utils.AppLogger

class ListOfListsAdapter(
    private var textModel: MobileListOfListsStyle?,
    private val rowsModel: ListOfListsModel,
    private val scrollState: ScrollState?,
    private val callbacks: CardClickCallbacks<BaseMobileCardModel>,
    private val onHeaderItemSelected: Function3<PagingDataAdapter<BaseMobileCardModel, *>, Callback, Int, Unit>,
) : PagingDataAdapter<ListModel, ListOfListsAdapter.ListViewHolder>(ListModelDiffCallback()),
    ListComponent.UpdateListsAdapterListener {

    /**
     * Kept for the adapter's whole life and handed to every RecyclerView it attaches to, so row
     * views held in it can be reused after the adapter is attached again.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * Working copy of the rows and the only source for item count, view types and binding. The
     * rowsModel parameter is used after this only as the template copied in removeCard.
     */
    private val rows = rowsModel.listRows.toMutableList()

    /**
     * Called by inner ListComponents through the listener set in bind; it rebinds every row.
     */
    override fun onFooterClicked() {
        notifyDataSetChanged()
    }

    /**
     * The count comes from rows, so it follows submitRows and not any paged data.
     */
    override fun getItemCount(): Int {
        return rows.size
    }

    override fun getItemViewType(position: Int): Int {
        // Modes 0, 2 and 3 keep their own view type; other modes are split by orientation.
        return when (rows[position].mode) {
            0 -> TYPE_CAROUSEL_LIST
            // The returned numbers are only used to choose a component. Only 0 yields a
            // CarouselComponent, so a mode 0 row is a carousel whatever its orientation.
            2 -> 2
            3 -> 3
            else -> {
                val orientation = rows[position].orientation
                when (orientation) {
                    // Example: mode 1 with orientation 0 gives 5, with orientation 1 gives 4, and
                    // with any other orientation gives 1.
                    0 -> 5
                    1 -> 4
                    else -> 1
                }
            }
        }
    }

    fun createListComponent(viewType: Int, context: Context): BaseListComponent {
        return when (viewType) {
            TYPE_CAROUSEL_LIST -> CarouselComponent(context)
            else -> ListComponent(context)
        }
    }

    /**
     * Cards are matched by equality. Each match rebuilds its copy from the unchanged rows, so if
     * the card appears more than once, only the last match is left out. If nothing matches, no
     * update is sent.
     */
    fun removeCard(cardModel: BaseMobileCardModel) {
        var newModel: ListOfListsModel? = null
        rows.forEachIndexed { rowIndex, listModel ->
            listModel.cardModels.forEachIndexed { index, model ->
                if (cardModel == model) {
                    val cardModels = listModel.cardModels.toMutableList()
                    cardModels.removeAt(index)

                    val listRows = rows.toMutableList()
                    listRows[rowIndex] = listModel.copy(cardModels = cardModels)

                    newModel = rowsModel.copy(listRows = listRows)
                }
            }
        }

        newModel?.let { submitRows(it) }
    }

    /**
     * Returns null for every type when textModel is null. The when has no else branch, so adding a
     * new CardType will not compile until it is mapped here. Some types share one label: Search
     * and Subscription use poster, Guide uses carousel, and Downloads and Notification use image.
     */
    fun getCardTypeLabel(cardType: BaseListComponent.CardType): String? {
        return when (cardType) {
            BaseListComponent.CardType.SpotlightCard -> textModel?.spotlight
            BaseListComponent.CardType.HeroCard -> textModel?.hero
            BaseListComponent.CardType.GenreCard -> textModel?.genre
            BaseListComponent.CardType.PosterCard -> textModel?.poster
            BaseListComponent.CardType.EyeBrowCard -> textModel?.eyeBrow
            is BaseListComponent.CardType.TextCard -> textModel?.text
            BaseListComponent.CardType.OptionsCard -> textModel?.option
            BaseListComponent.CardType.ThumbCard -> textModel?.thumnail
            BaseListComponent.CardType.CircleCard -> textModel?.circle
            BaseListComponent.CardType.CollectionCard -> textModel?.collection
            BaseListComponent.CardType.CarouselCard -> textModel?.carousel
            BaseListComponent.CardType.ProviderCard -> textModel?.provider
            BaseListComponent.CardType.ImageCard -> textModel?.image
            BaseListComponent.CardType.PromoHeroCard -> textModel?.promoHero
            BaseListComponent.CardType.FilmHeroDetailCard -> textModel?.filmHeroDetail
            BaseListComponent.CardType.SquareCard -> textModel?.square
            BaseListComponent.CardType.SubheadingsCard -> textModel?.subheadings
            BaseListComponent.CardType.PurchaseCard -> textModel?.purchase
            BaseListComponent.CardType.ScheduleCard -> textModel?.schedule
            BaseListComponent.CardType.SectionCard -> textModel?.section
            BaseListComponent.CardType.InfoCard -> textModel?.info
            BaseListComponent.CardType.ToggleCard -> textModel?.toggle
            BaseListComponent.CardType.InfoDetailCard -> textModel?.infoDetail
            BaseListComponent.CardType.LinkCard -> textModel?.link
            BaseListComponent.CardType.FeatureCard -> textModel?.featureCard
            BaseListComponent.CardType.SearchCard -> textModel?.poster
            BaseListComponent.CardType.SubscriptionCard -> textModel?.poster
            BaseListComponent.CardType.ExtendedDescriptionCard -> textModel?.extendedDescription
            BaseListComponent.CardType.ReviewTextCard -> textModel?.reviewText
            BaseListComponent.CardType.CreditCard -> textModel?.credit
            BaseListComponent.CardType.AboutCard -> textModel?.about
            BaseListComponent.CardType.GuideCard -> textModel?.carousel
            BaseListComponent.CardType.DownloadsCard -> textModel?.image
            BaseListComponent.CardType.NotificationCard -> textModel?.image
            BaseListComponent.CardType.LiveEpgCard -> textModel?.liveEpgStyle
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.setRecycledViewPool(recycledViewPool)
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * Returns false when the card size or column count cannot be resolved. The row count uses
     * integer division, so 7 cards in 3 columns give 2 rows; with 300 px cards that is 600, which
     * is compared with the full display height from the system resources. The column count must
     * not be zero.
     */
    fun isOverflowingScreen(model: ListModel, context: Context, maxHeight: Int): Boolean {
        val cardHeight = model.cardsSize?.resolveCardSize(context)?.height
        val columnCount = model.columns?.resolveColumnCount(context)

        return if (cardHeight == null || columnCount == null) {
            false
        } else {
            val rows = model.cardModels.size / columnCount
            cardHeight * rows >= Resources.getSystem().displayMetrics.heightPixels
        }
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        // Runs again on each bind because onViewRecycled clears the attached flag. The flag makes
        // it do nothing when the holder is already attached.
        holder.attachScrollState()
        val item = rows[position]
        val cardTypeLabel = getCardTypeLabel(item.cardType)
        val subListTypeLabel = textModel?.subList

        // Wrap the height only for lists that are not full screen, do not overflow
        // the screen in orientation 1 and have no callback.
        if (!item.isFullScreenMode &&
            (
                item.orientation != 1 ||
                    !isOverflowingScreen(item, holder.listComponent.context, holder.listComponent.maxHeight)
                ) &&
            item.callback == null
        ) {
            // Both branches bind the same way; they differ only in height. For example, a row in
            // orientation 1 that overflows the screen, or any row with a callback, fills its
            // parent.
            holder.listComponent.layoutParams = ConstraintLayout.LayoutParams(
                /*width = */
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                /*height = */
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
            )

            holder.bind(item, cardTypeLabel, subListTypeLabel, callbacks, onHeaderItemSelected, scrollState)
        } else {
            holder.listComponent.layoutParams = ConstraintLayout.LayoutParams(
                /*width = */
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                /*height = */
                ConstraintLayout.LayoutParams.MATCH_PARENT,
            )

            holder.bind(item, cardTypeLabel, subListTypeLabel, callbacks, onHeaderItemSelected, scrollState)
        }
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is read. It is the Bundle built by
            // RowDiffCallback.getChangePayload, so the key must match "list_model" there. Layout
            // params and labels are left as they were.
            val bundle = payloads.first() as Bundle
            val listModel = bundle.get("list_model")
            holder.updateModel(listModel as ListModel)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        val component = createListComponent(viewType, parent.context)
        // WRAP_CONTENT is only a starting value; onBindViewHolder replaces the layout params on
        // every full bind.
        component.layoutParams = ConstraintLayout.LayoutParams(
            /*width = */
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            /*height = */
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        )
        // Scroll state is attached at creation and again on bind after a recycle. A component
        // without a RecyclerView skips it.
        return ListViewHolder(component, scrollState).apply(ListViewHolder::attachScrollState)
    }

    override fun onViewRecycled(holder: ListViewHolder) {
        super.onViewRecycled(holder)
        // Detaching after super clears the bound model and the attached flag, so the next bind
        // attaches the scroll state again.
        holder.detachScrollState()
    }

    fun submitRows(rowsModel: ListOfListsModel) {
        // The new rows are passed first, matching the constructor's order. The diff is computed
        // while rows still holds the old list, and moves are not detected.
        val diffCallback = RowDiffCallback(rowsModel.listRows, rows)
        val diffResult = DiffUtil.calculateDiff(diffCallback, false)

        rows.clear()
        // Rows must be replaced before updates are dispatched so that getItemCount and binding
        // already see the new list when the notifications arrive.
        rows.addAll(rowsModel.listRows)
        diffResult.dispatchUpdatesTo(this)
    }

    class ListViewHolder(
        val listComponent: BaseListComponent,
        val scrollStateHolder: ScrollState?,
    ) : RecyclerView.ViewHolder(listComponent), ScrollState.Holder {
        private var boundModel: ListModel? = null
        private var scrollStateAttached = false

        fun bind(
            item: ListModel,
            cardTypeLabel: String?,
            subListTypeLabel: String?,
            callbacks: CardClickCallbacks<BaseMobileCardModel>,
            onHeaderItemSelected: Function3<PagingDataAdapter<BaseMobileCardModel, *>, Callback, Int, Unit>,
            scrollState: ScrollState?,
        ) {
            // Stored for getItemsKey, which the scroll state uses to tell rows apart.
            boundModel = item

            (listComponent as? ListComponent)?.setUpdateListsAdapterListener(
                bindingAdapter as? ListOfListsAdapter)
            listComponent.scrollStateHolder = scrollState
            listComponent.setup(
                cardTypeLabel,
                item,
                subListTypeLabel,
                callbacks = callbacks,
                onHeaderItemSelected = onHeaderItemSelected,
            )

            withRecyclerView { recyclerView ->
                if (item.callback == null) {
                    // restore returns null when there is no scroll state, and then the carousel is
                    // not reset.
                    val isCompleted = scrollState?.restore(recyclerView, this)
                    if (listComponent is CarouselComponent && isCompleted == false) {
                        // A carousel whose position could not be restored goes back to its start,
                        // so a reused view does not keep the previous row's offset.
                        recyclerView.scrollToPosition(0)
                    }
                } else {
                    val adapter = (listComponent as? ListComponent)?.getAdapter()

                    if (adapter is PagingDataAdapter<*, *>) {
                        // Rows with a callback load their cards later, so the restore waits for
                        // the first insert of paged items. The observer then unregisters itself,
                        // which means each bind restores at most once. A new observer is
                        // registered on every bind of such a row.
                        adapter.registerAdapterDataObserver(
                            object : RecyclerView.AdapterDataObserver() {
                                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                                    super.onItemRangeInserted(positionStart, itemCount)

                                    scrollState?.restore(recyclerView, this@ListViewHolder)

                                    val adapter = (listComponent as? ListComponent)?.getAdapter()
                                    if (adapter is PagingDataAdapter<*, *>) {
                                        adapter.unregisterAdapterDataObserver(this)
                                    }
                                }
                            },
                        )
                    }
                }
            }
        }

        /**
         * The flag is set only when the component has a RecyclerView, so a component without one
         * stays unattached.
         */
        fun attachScrollState() = withRecyclerView {
            if (!scrollStateAttached) scrollStateHolder?.attach(it, this)
            scrollStateAttached = true
        }

        fun detachScrollState() {
            withRecyclerView {
                scrollStateHolder?.detach(it, this)
            }
            boundModel = null
            scrollStateAttached = false
        }

        /**
         * Used by the payload bind path; it swaps the model without calling setup.
         */
        fun updateModel(listModel: ListModel) {
            boundModel = listModel
            listComponent.updateListModel(listModel)
        }

        /**
         * Null when no model is bound. The key is the hash of the ordered content ids, so rows
         * with the same ids in the same order get the same key.
         */
        override fun getItemsKey(): String? = boundModel?.cardModels
            ?.map { it.analytics?.contentId }
            ?.hashCode()
            ?.toString()

        fun withRecyclerView(block: (RecyclerView) -> Unit) {
            listComponent.getRecyclerView()?.let(block)
        }
    }

    /**
     * Null lists count as empty. Rows are matched by titleModel and are the same in content when
     * their card lists are equal.
     */
    class RowDiffCallback(
        private val newRows: List<ListModel>?,
        private val oldRows: List<ListModel>?,
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldRows?.size ?: 0

        override fun getNewListSize() = newRows?.size ?: 0

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldRows?.getOrNull(oldItemPosition)?.titleModel
            val newItem = newRows?.getOrNull(newItemPosition)?.titleModel

            val result = oldItem == newItem

            AppLogger.debug(
                RowDiffCallback::class.java.simpleName,
                "areItemsTheSame:: " +
                    "old = $oldItemPosition; new = $newItemPosition; sameItem = $result",
            )

            return result
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldRows?.getOrNull(oldItemPosition)
            val newItem = newRows?.getOrNull(newItemPosition)

            val result = oldItem?.cardModels == newItem?.cardModels

            AppLogger.debug(
                RowDiffCallback::class.java.simpleName,
                "areContentsTheSame:: " +
                    "old = $oldItemPosition; new = $newItemPosition; sameContent = $result",
            )

            return result
        }

        /**
         * A payload is sent only for rows whose position did not change. Otherwise null is
         * returned and the row gets a full bind.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            if (oldItemPosition != newItemPosition) return null

            val newItem = newRows?.getOrNull(newItemPosition)

            return if (newItem != null) {
                bundleOf("list_model" to newItem)
            } else {
                null
            }
        }
    }

    private companion object {
        /**
         * Equals mode 0 in getItemViewType and is the only view type that createListComponent
         * turns into a carousel.
         */
        const val TYPE_CAROUSEL_LIST = 0
    }
}
