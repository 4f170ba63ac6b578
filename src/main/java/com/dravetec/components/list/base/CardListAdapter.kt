/*
 * Feeds card models to a RecyclerView from one of two sources: the in-memory currentCards list, or
 * the PagingDataAdapter's own items when paged is true, with getCardAt and getItemCount switching
 * on that flag. View holders get a card view chosen from a per-item or list-wide card type. The
 * view is sized from CardSizeModel only when an attached horizontal layout manager is present, so
 * onAttachedToRecyclerView must run before views are created for sizing to apply. Each bind
 * attaches a per-position click wrapper that logs analytics, updates selection and then forwards
 * to the caller's callbacks. Filtering reads originalCards, sorts matches with
 * SearchQueryComparator and replaces currentCards through updateCards.
 */
package com.dravetec.components.list.base

import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.base.extensions.createCardLayoutParams
import com.dravetec.components.card.mobile.ImageCardView
import com.dravetec.components.card.mobile.PurchaseCardView
import com.dravetec.components.card.mobile.TitleCardView
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.mobile.InfoDetailsCardView
import com.dravetec.components.card.mobile.BaseCardView2
import com.dravetec.components.card.mobile.SectionCardView
import com.dravetec.components.card.mobile.LinkCardView
import com.dravetec.components.card.mobile.LiveChannelMobileCard
import com.dravetec.components.card.mobile.SquareCardView
import com.dravetec.components.card.mobile.ButtonCardView
import com.dravetec.components.card.mobile.MobileSubheadingsCardView
import com.dravetec.components.card.mobile.RichCard
import com.dravetec.components.card.mobile.HeroCard
import com.dravetec.components.card.mobile.CarouselCard
import com.dravetec.components.card.mobile.CollectionCard
import com.dravetec.components.card.mobile.ScheduleItemCard
import com.dravetec.components.card.mobile.MobileSubscriptionCardView
import com.dravetec.components.card.mobile.MobileCardView2
import com.dravetec.components.card.mobile.SpotlightCardView
import com.dravetec.components.card.mobile.TextCardView
import com.dravetec.components.card.mobile.ThumbCardView
import com.dravetec.components.card.mobile.MobileCardView3
import com.dravetec.components.card.mobile.ToggleCardView
import com.dravetec.components.card.mobile.MobileCardView4
import com.dravetec.components.card.mobile.CircleCardView
import com.dravetec.components.card.mobile.EyebrowCardView
import com.dravetec.components.card.mobile.InfoCardView
import com.dravetec.components.card.mobile.NotificationCard
import com.dravetec.components.card.mobile.GenreCard
import com.dravetec.components.card.mobile.GuideCard
import com.dravetec.components.card.mobile.PosterCard
import com.dravetec.components.card.mobile.ProviderCard
import com.dravetec.components.card.mobile.MobileCardView
import com.dravetec.components.card.mobile.OptionCard
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.SelectableCard
import com.dravetec.components.list.model.CardSizeModel
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.ExternalViewLauncher
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject
import java.util.Locale

open class CardListAdapter(
    private val listId: String?,
    private val cardModels: List<BaseMobileCardModel>,
    private val cardType: BaseListComponent.CardType,
    private val cardSizeModel: CardSizeModel?,
    private val typeLookupEnabled: Boolean = false,
    private val selectable: Boolean = false,
    private val cardCallbacks: CardClickCallbacks<BaseMobileCardModel>,
    private val paged: Boolean = false,
) : PagingDataAdapter<BaseMobileCardModel, CardListAdapter.CardViewHolder>(MobileCardDiffCallback()),
    Filterable,
    AppKoinComponent {

    /**
     * Stays null until setFilter runs; while null, a non-empty query matches no card because the
     * filter falls back to false.
     */
    private var filterPredicate: ((BaseMobileCardModel, CharSequence?) -> Boolean)? = null
    /**
     * Set and cleared by attach and detach; applyCardSize and getSpanPosition fall back to no
     * sizing and (-1, -1) while it is null.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Only decides whether publishResults copies the result list before handing it to updateCards;
     * filtering itself runs either way.
     */
    private var filterEnabled = false

    // Source list the filter works on
    private var originalCards: List<BaseMobileCardModel> = cardModels

    // Working copy of the cards shown when the adapter is not paged
    private val currentCards: MutableList<BaseMobileCardModel> by lazy { cardModels.toMutableList() }

    val analytics: AnalyticsTracker by inject()
    private val styling: StyleProvider by inject()
    /**
     * Read only by createCardView, to choose the SearchCard view.
     */
    private val config: LocalAppConfig by inject()

    /**
     * Returns the live mutable list, not a copy, so edits made through it trigger no notify call.
     */
    fun getCards() = currentCards

    /**
     * In paged mode the paging item for that index is read; otherwise getOrNull turns an
     * out-of-range index into null instead of an exception.
     */
    open fun getCardAt(position: Int): BaseMobileCardModel? =
        if (paged) getItem(position) else currentCards.getOrNull(position)

    /**
     * The position is captured at bind time, and each click resolves the card at that index when
     * the click happens.
     */
    private fun createCardListener(
        callbacks: CardClickCallbacks<BaseMobileCardModel>,
        position: Int,
    ) = object : CardClickCallbacks<BaseMobileCardModel>() {

        override fun onCardClickListener(cardModel: BaseMobileCardModel) {
            // Analytics come from the card at the captured position, not from the cardModel passed
            // to the click.
            val cardAtPosition = getCardAt(position)
            // The pair is (column, row) and trackEvent receives row first, e.g. grid spanCount 3,
            // position 7 gives (1, 2), so 2 then 1 are passed.
            val spanPosition = this@CardListAdapter.getSpanPosition(position)
            val analyticsModel = cardAtPosition?.analytics

            // A card without analytics only logs at info level; selection and the caller's
            // callback still run.
            analyticsModel?.let {
                analytics.trackEvent(
                    it,
                    true,
                    spanPosition.second,
                    spanPosition.first,
                )
            } ?: AppLogger.info(javaClass.simpleName, "No metadata for click event for analytics")

            // When selectable is set, every entry of currentCards is cast to SelectableCard, so the
            // list must hold only such cards.
            if (selectable && cardModel is SelectableCard) {
                // Every card gets the clicked id, so selection state can change anywhere in the
                // list, not only on the clicked card.
                currentCards.forEach {
                    (it as SelectableCard).updateSelection(cardModel.id)
                }
                // A full refresh is used because any row may have changed its selected state.
                notifyDataSetChanged()
            }

            // The caller's callback runs last, after analytics and selection are updated.
            callbacks.onCardClickListener(cardModel)
        }

        // Modal option clicks are forwarded unchanged, with no analytics or selection handling.
        override fun onModalOptionsClickListener(cardModel: BaseMobileCardModel) {
            callbacks.onModalOptionsClickListener(cardModel)
        }
    }

    /**
     * Compares only against the list-level cardType; per-item types from the models are not
     * considered.
     */
    fun isSameCardType(newCardType: BaseListComponent.CardType) = newCardType == cardType

    override fun onBindViewHolder(
        holder: CardViewHolder,
        position: Int,
    ) {
        // A null card (out of range, or a paging placeholder) skips bind, so a recycled holder
        // keeps its previous content.
        val card = getCardAt(position)
        card?.let {
            holder.cardComponent.bind(
                listId,
                it,
                createCardListener(cardCallbacks, position),
            )
        }
        // onReset runs after bind, and only for selectable cards.
        if (selectable && card is SelectableCard) {
            holder.cardComponent.onReset()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CardViewHolder {
        // viewType is the typeId reported by getItemViewType, mapped back to a CardType here.
        val initialCardType = getCardTypeForViewType(viewType)
        val cardView = createCardView(initialCardType, parent.context)
        // Sizing depends on the attached RecyclerView's layout manager, so it is skipped while the
        // adapter is not attached.
        applyCardSize(cardView, parent.context)

        return CardViewHolder(cardComponent = cardView)
    }

    /**
     * Edits currentCards, the non-paged source; removeAt throws IndexOutOfBoundsException when
     * position is outside its range.
     */
    open fun removeCardAt(position: Int) {
        currentCards.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * The predicate receives the raw constraint, not the lowercased one; call this before
     * getFilter().filter so the filter has something to match with.
     */
    fun setFilter(
        cardFilter: (BaseMobileCardModel, CharSequence?) -> Boolean,
        enableFilter: Boolean,
    ) {
        filterPredicate = cardFilter
        filterEnabled = enableFilter
    }

    open fun updateCards(
        cards: List<BaseMobileCardModel>,
        animate: Boolean,
    ) {
        // The diff must be computed before currentCards is cleared, because DiffCallback holds
        // that same list object as oldCards.
        if (animate) {
            val diffResult = DiffUtil.calculateDiff(
                DiffCallback(
                    newCards = cards,
                    oldCards = currentCards,
                ),
                false,
            )
            currentCards.clear()
            currentCards.addAll(cards)
            // Updates are dispatched after the list is replaced, so the rebinds they trigger read
            // the new cards.
            diffResult.dispatchUpdatesTo(this)
        } else {
            // Without animation every row is rebound from the new list.
            currentCards.clear()
            currentCards.addAll(cards)
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // The lowercased string is used only for the empty check; the predicate and comparator
            // both get the original constraint.
            val charString = constraint?.toString()?.lowercase(Locale.getDefault())
            return FilterResults().apply {
                // A null or empty query returns every original card in its original order, without
                // sorting.
                values = if (charString.isNullOrEmpty()) {
                    originalCards
                } else {
                    originalCards
                        .filter { filterPredicate?.invoke(it, constraint) ?: false }
                        .sortedWith(SearchQueryComparator(constraint))
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(
            constraint: CharSequence?,
            results: FilterResults,
        ) {
            // Neither branch shares a list with currentCards, because updateCards copies the
            // elements into its own list.
            val filteredCards = (
                if (filterEnabled) {
                    (results.values as List<BaseMobileCardModel>).toList()
                } else {
                    results.values as List<BaseMobileCardModel>
                }
                )
            updateCards(filteredCards, false)
        }
    }

    /**
     * Paged mode reports the paging item count, and currentCards is ignored.
     */
    override fun getItemCount() = if (paged) super.getItemCount() else currentCards.size

    /**
     * A card's own typeId becomes its view type, so mixed lists get one view type per card type; a
     * card without a type falls back to super's value.
     */
    override fun getItemViewType(position: Int) =
        getCardAt(position)?.cardType?.typeId ?: super.getItemViewType(position)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so that view sizing and click analytics can read the layout manager.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun applyCardSize(
        cardView: BaseCardView2<out BaseMobileCardModel>,
        context: Context,
    ) {
        // The starting params come from the list-level cardType, even when the view was built for
        // a different per-item type.
        val cardLayoutParams = cardType.createCardLayoutParams
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager

        // Card size specs only apply to horizontal lists
        if (layoutManager?.orientation == LinearLayoutManager.HORIZONTAL) {
            // The spec's dp values are converted to pixels, and a missing width or height leaves
            // that dimension unchanged.
            val cardSize = getCardSizeSpec(context)
            cardSize?.width?.let { width ->
                cardLayoutParams.width = LayoutHelper.dpToPx(width, context)
            }
            // LiveEpgCard takes only the spec width and keeps its default height.
            if (cardType != BaseListComponent.CardType.LiveEpgCard) {
                cardSize?.height?.let { height ->
                    cardLayoutParams.height = LayoutHelper.dpToPx(height, context)
                }
            }
        }
        cardView.layoutParams = cardLayoutParams
    }

    /**
     * The cardType parameter shadows the class property; TextCard is matched with is, while the
     * other types are matched by equality, and the result is cast unchecked to the invariant view
     * type.
     */
    @Suppress("UNCHECKED_CAST")
    fun createCardView(
        cardType: BaseListComponent.CardType,
        context: Context,
    ): BaseCardView2<BaseMobileCardModel> = when (cardType) {
        BaseListComponent.CardType.EyeBrowCard -> EyebrowCardView(context)
        BaseListComponent.CardType.HeroCard -> HeroCard(context)
        is BaseListComponent.CardType.TextCard -> TextCardView(context)
        BaseListComponent.CardType.OptionsCard -> OptionCard(context)
        BaseListComponent.CardType.ThumbCard -> ThumbCardView(context)
        BaseListComponent.CardType.SpotlightCard -> SpotlightCardView(context)
        BaseListComponent.CardType.PosterCard -> PosterCard(context)
        BaseListComponent.CardType.GenreCard -> GenreCard(context)
        BaseListComponent.CardType.CircleCard -> CircleCardView(context)
        BaseListComponent.CardType.CollectionCard -> CollectionCard(context)
        BaseListComponent.CardType.CarouselCard -> CarouselCard(context)
        BaseListComponent.CardType.ProviderCard -> ProviderCard(context)
        BaseListComponent.CardType.ImageCard -> ImageCardView(context)
        BaseListComponent.CardType.PromoHeroCard -> RichCard(context)
        BaseListComponent.CardType.SquareCard -> SquareCardView(context)
        BaseListComponent.CardType.PurchaseCard -> PurchaseCardView(context)
        BaseListComponent.CardType.SectionCard -> SectionCardView(context)
        BaseListComponent.CardType.ScheduleCard -> ScheduleItemCard(context)
        BaseListComponent.CardType.SubheadingsCard -> MobileSubheadingsCardView(context)
        BaseListComponent.CardType.InfoCard -> InfoCardView(context)
        BaseListComponent.CardType.ToggleCard -> ToggleCardView(context)
        BaseListComponent.CardType.LinkCard -> LinkCardView(context)
        BaseListComponent.CardType.FeatureCard -> RichCard(context)
        BaseListComponent.CardType.InfoDetailCard -> InfoDetailsCardView(context)
        BaseListComponent.CardType.SubscriptionCard -> MobileSubscriptionCardView(context)
        BaseListComponent.CardType.FilmHeroDetailCard -> ButtonCardView(context)
        BaseListComponent.CardType.ExtendedDescriptionCard -> MobileCardView4(context)
        BaseListComponent.CardType.ReviewTextCard -> TitleCardView(context)
        BaseListComponent.CardType.CreditCard -> MobileCardView2(context)
        BaseListComponent.CardType.AboutCard -> MobileCardView(context)
        BaseListComponent.CardType.GuideCard -> GuideCard(context)
        BaseListComponent.CardType.DownloadsCard -> MobileCardView3(context)
        BaseListComponent.CardType.NotificationCard -> NotificationCard(context)
        BaseListComponent.CardType.LiveEpgCard -> LiveChannelMobileCard(context)
        // Tablet detection here uses config.isTablet, whereas getCardSizeSpec asks
        // ExternalViewLauncher.isTablet(context).
        BaseListComponent.CardType.SearchCard -> if (config.isTablet) {
            ImageCardView(context)
        } else {
            PosterCard(context)
        }
    } as BaseCardView2<BaseMobileCardModel>

    /**
     * Generic type arguments are erased, so this cast cannot fail here; it lets bind accept any
     * BaseMobileCardModel.
     */
    class CardViewHolder(cardComponent: BaseCardView2<out BaseMobileCardModel>) :
        RecyclerView.ViewHolder(cardComponent) {
        @Suppress("UNCHECKED_CAST")
        val cardComponent = cardComponent as BaseCardView2<BaseMobileCardModel>
    }

    // Column and row of the position, used for click analytics
    private fun getSpanPosition(position: Int): Pair<Int, Int> {
        // GridLayoutManager is checked first because it is a subclass of LinearLayoutManager; the
        // grid case assumes one span per item, e.g. spanCount 4, position 9 gives (1, 2).
        val layoutManager = recyclerView?.layoutManager
        return when (layoutManager) {
            is GridLayoutManager -> {
                val spanCount = layoutManager.spanCount
                position % spanCount to position / spanCount
            }
            is LinearLayoutManager -> if (layoutManager.orientation == LinearLayoutManager.HORIZONTAL) {
                // A horizontal list counts positions as columns in row 0, and a vertical one
                // counts them as rows in column 0.
                position to 0
            } else {
                0 to position
            }
            else -> -1 to -1
        }
    }

    /**
     * Tablets choose the spec by orientation and phones always use the mobile spec; a null
     * cardSizeModel yields null, and no sizing is applied.
     */
    private fun getCardSizeSpec(context: Context): CardSizeModel.CardSizeSpecModel? {
        val isTablet = ExternalViewLauncher.isTablet(context)
        val orientation = context.resources.configuration.orientation
        return if (isTablet) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                cardSizeModel?.tabletPortrait
            } else {
                cardSizeModel?.tabletLandscape
            }
        } else {
            cardSizeModel?.mobile
        }
    }

    /**
     * The typeId is first matched against currentCards; if no card matches, paged mode falls back
     * to the first paging item's type, then to the list-level cardType, e.g. an unmatched viewType
     * 5 in a paged list takes getItem(0)'s type.
     */
    private fun getCardTypeForViewType(viewType: Int) = if (typeLookupEnabled || paged) {
        currentCards.firstOrNull { it.cardType?.typeId == viewType }?.cardType
            ?: if (paged) getItem(0)?.cardType ?: cardType else cardType
    } else {
        cardType
    }

    /**
     * A null list counts as empty; items match when their analytics are equal, so two cards with
     * null analytics count as the same item.
     */
    class DiffCallback(
        private val newCards: List<BaseMobileCardModel>?,
        private val oldCards: List<BaseMobileCardModel>?,
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldCards?.size ?: 0

        override fun getNewListSize() = newCards?.size ?: 0

        override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int,
        ) = oldCards?.getOrNull(oldItemPosition)?.analytics ==
            newCards?.getOrNull(newItemPosition)?.analytics

        /**
         * Contents are compared with the models' equals.
         */
        override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int,
        ) = oldCards?.getOrNull(oldItemPosition) == newCards?.getOrNull(newItemPosition)

        /**
         * A null payload makes every changed item rebind fully.
         */
        override fun getChangePayload(
            oldItemPosition: Int,
            newItemPosition: Int,
        ) = null
    }
}
