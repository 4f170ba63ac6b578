/*
 * Supplies a RecyclerView with card views for one swimlane, each built from the single card type
 * given to the constructor and sized from an optional dp size spec. Items are counted and bound
 * from a copy of the constructor's card list, not from paged data. Each bind wraps the caller's
 * click and focus callbacks. Clicks are reported to the injected analytics tracker, and focus
 * changes reschedule a per-holder focus-stay task, before the caller is told. A recycled holder
 * detaches its card before the view is reused.
 */
package com.dravetec.components.swimlane

import android.content.Context
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.base.utils.FocusStayDelayTracker
import com.dravetec.components.card.model.BaseOttCardModel
import com.dravetec.components.card.model.CardSizeListener
import com.dravetec.components.card.ott.BaseOttCardView
import com.dravetec.components.card.ott.ExtendedDescriptionCardView
import com.dravetec.components.card.ott.GenreCardView
import com.dravetec.components.card.ott.ImageCardView
import com.dravetec.components.card.ott.LiveChannelOttCard
import com.dravetec.components.card.ott.NetworkCardView
import com.dravetec.components.card.ott.OttButtonCardView
import com.dravetec.components.card.ott.OttContentCard
import com.dravetec.components.card.ott.OttCreditCardView
import com.dravetec.components.card.ott.OttEyebrowCard
import com.dravetec.components.card.ott.OttHeroBottomButtonsCard
import com.dravetec.components.card.ott.OttHeroBottomButtonsCardView2
import com.dravetec.components.card.ott.OttHeroCardView
import com.dravetec.components.card.ott.OttInfoCardView
import com.dravetec.components.card.ott.OttInfoDetailCardView
import com.dravetec.components.card.ott.OttLinkCardView
import com.dravetec.components.card.ott.OttSectionCardView
import com.dravetec.components.card.ott.OttSpotlightCardView
import com.dravetec.components.card.ott.OttSubscriptionCardView
import com.dravetec.components.card.ott.OttTextCard
import com.dravetec.components.card.ott.OttTextCardView
import com.dravetec.components.card.ott.PosterCardView
import com.dravetec.components.card.ott.PurchaseCardView
import com.dravetec.components.card.ott.SquareCardView
import com.dravetec.components.card.ott.TextCardView
import com.dravetec.components.card.ott.VideoDetailCardView
import com.dravetec.components.list_of_lists.ott.model.ListModel
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

class SwimlaneAdapter(
    private val swimlaneId: String?,
    private val cardType: OttCardType,
    private val cardModels: List<BaseOttCardModel>,
    private val cardSizeModel: ListModel.CardSizeModel?,
    private val onItemClickListener: (BaseOttCardModel) -> Unit = {},
    private val onItemFocusChangeListener: (BaseOttCardModel?, Boolean) -> Unit = { _, _ -> },
    private val onOptionsClickListener: (BaseOttCardModel) -> Unit = {},
    private val shouldChangeButtonState: (BaseOttCardModel) -> Boolean = { true },
) : PagingDataAdapter<BaseOttCardModel, SwimlaneAdapter.CardViewHolder>(SwimlaneCardDiffCallback()), AppKoinComponent {
    // Both collaborators are injected through Koin's delegate, so they resolve on first use rather
    // than at construction.
    private val analyticsTracker: AnalyticsTracker by inject()
    private val dataHelper: FocusStayDelayTracker by inject()

    // Copy of the card models, taken on first access
    private val cardModelsLazy: List<BaseOttCardModel> by lazy { cardModels.toList() }

    // Keeps the card as its star-projected type, which is why binding needs an unchecked cast to
    // pass a model.
    class CardViewHolder(val card: BaseOttCardView<*>) : RecyclerView.ViewHolder(card) {
        /**
         * Pending focus-stay task for this holder, null until the first focus change. Each change
         * passes the previous task back to the tracker and stores the one returned, so the task
         * survives across binds of the same holder.
         */
        internal var selection: FocusStayDelayTracker.PendingTask? = null
    }

    // The card is detached before the superclass handles the recycle, so its cleanup runs while it
    // still belongs to the holder.
    override fun onViewRecycled(holder: CardViewHolder) {
        holder.card.onCardDetached()
        super.onViewRecycled(holder)
    }

    // Counts the constructor list copy, so any paged data submitted to the base class does not
    // change the item count.
    override fun getItemCount(): Int = cardModelsLazy.size

    // Falls back to the default view type when a model has no card type. onCreateViewHolder does
    // not read the returned value.
    override fun getItemViewType(position: Int): Int {
        val model = cardModelsLazy[position]
        return model.ottCardType?.getTypeId() ?: super.getItemViewType(position)
    }

    // Every holder is created from the adapter's own cardType, whatever viewType is passed in.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val card = createCard(cardType, parent.context)
        applyCardSize(card, cardType, parent.context)
        return CardViewHolder(card)
    }

    // Layout params come from the adapter's cardType, and a missing size spec leaves the defaults
    // from createLayoutParams in place.
    private fun applyCardSize(
        card: BaseOttCardView<*>,
        cardType: OttCardType,
        context: Context,
    ) {
        val layoutParams = this.cardType.createLayoutParams()
        val height = cardSizeModel?.spec?.height
        val width = cardSizeModel?.spec?.width

        // Width is converted from dp to pixels with LayoutHelper for every card type, while height
        // is applied only to some types.
        if (width != null) {
            layoutParams.width = LayoutHelper.dpToPx(width, context)
        }
        // Image and live EPG cards keep the height of their default layout params
        if (cardType !is OttCardType.ImageCard && cardType !is OttCardType.LiveEpgCard && height != null) {
            layoutParams.height = LayoutHelper.dpToPx(height, context)
        }
        // The listener receives the raw dp values, not pixels. For example, an ImageCard with
        // width 200 and height 120 gets a converted width, keeps its default height, and is still
        // told (200, 120).
        if (height != null && width != null) (card as? CardSizeListener)?.onSizeChanged(width, height)
        card.layoutParams = layoutParams
    }

    // The when is used as a value with no else branch, so every OttCardType case must be listed. A
    // new type fails to compile until it is mapped here.
    private fun createCard(
        cardType: OttCardType,
        context: Context,
    ): BaseOttCardView<*> =
        when (cardType) {
            OttCardType.EyeBrowCard -> OttEyebrowCard(context)
            OttCardType.EyeBrowDetailsCard -> OttContentCard(context)
            OttCardType.TextCard -> TextCardView(context)
            OttCardType.DetailsTextCard -> OttTextCard(context)
            OttCardType.ScheduleItemCard -> OttTextCardView(context)
            OttCardType.ButtonCard -> OttButtonCardView(context)
            OttCardType.SectionCard -> OttSectionCardView(context)
            OttCardType.InfoCard -> OttInfoCardView(context)
            OttCardType.InfoDetailCard -> OttInfoDetailCardView(context)
            OttCardType.VideoDetailCard -> VideoDetailCardView(context)
            OttCardType.PosterCard -> PosterCardView(context)
            OttCardType.HeroCard -> OttHeroCardView(context)
            OttCardType.HeroFilmDetailCard -> OttHeroBottomButtonsCardView2(context)
            OttCardType.ImageCard -> ImageCardView(context)
            OttCardType.GenreCard -> GenreCardView(context)
            OttCardType.LinkCard -> OttLinkCardView(context)
            OttCardType.SquareCard -> SquareCardView(context)
            OttCardType.NetworkCard -> NetworkCardView(context)
            OttCardType.PurchaseCard -> PurchaseCardView(context)
            OttCardType.SubscriptionCard -> OttSubscriptionCardView(context)
            OttCardType.ExtendedDescriptionCard -> ExtendedDescriptionCardView(context)
            OttCardType.CreditCard -> OttCreditCardView(context)
            OttCardType.PromoHeroBottomButtonsCard -> OttHeroBottomButtonsCard(context)
            OttCardType.SpotlightCard -> OttSpotlightCardView(context)
            OttCardType.LiveEpgCard -> LiveChannelOttCard(context)
        }

    // Analytics is sent only when the clicked model carries analytics data. The caller's listener
    // is called in both cases, after any report.
    private fun createItemClickListener(position: Int): (BaseOttCardModel) -> Unit =
        { model ->
            model.analytics?.let { data ->
                analyticsTracker.clickEventsProcessing(
                    data,
                    true,
                    0,
                    position,
                )
            }
            onItemClickListener(model)
        }

    // The holder and position are captured at bind time, so a rebind replaces the listener with
    // one holding the new position.
    private fun createFocusChangeListener(
        holder: CardViewHolder,
        position: Int,
    ): (BaseOttCardModel?, Boolean) -> Unit =
        { model, hasFocus ->
            holder.selection = dataHelper.rescheduleFocusStayDelay(
                holder.selection,
                hasFocus,
                model?.analytics,
                true,
                0,
                position,
            )
            onItemFocusChangeListener(model, hasFocus)
        }

    override fun onBindViewHolder(
        holder: CardViewHolder,
        position: Int,
    ) {
        // Reads from the same list copy as getItemCount, so positions stay in range only while
        // that copy is the source of both.
        val cardModel = cardModelsLazy[position]

        // The cast lets the base card accept any BaseOttCardModel. A card whose bind expects a
        // narrower model type can fail at runtime if handed a model it does not support.
        @Suppress("UNCHECKED_CAST")
        (holder.card as BaseOttCardView<BaseOttCardModel>).bind(
            swimlaneId,
            cardModel,
            createItemClickListener(position),
            createFocusChangeListener(holder, position),
            onOptionsClickListener,
            shouldChangeButtonState,
        )
    }
}
