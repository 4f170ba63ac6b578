package com.dravetec.components.list.carousel

import android.os.Build
import android.view.ViewGroup
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.mobile.RichCard
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.base.CardListAdapter
import com.dravetec.components.list.model.ListBoundMode

/*
 * Carousel adapter that extends the standard [CardListAdapter].
 */
class CarouselAdapter(
    private val styleKey: String?,
    cardModels: List<BaseMobileCardModel>,
    private val cardType: BaseListComponent.CardType,
    private val scrollMode: ListBoundMode,
    private val callbacks: CardClickCallbacks<BaseMobileCardModel>,
    placeholderEnabled: Boolean,
) : CardListAdapter(
    listId = styleKey,
    cardModels = applyScrollMode(cardModels, scrollMode),
    cardType = cardType,
    cardSizeModel = null,
    cardCallbacks = callbacks,
    paged = placeholderEnabled
) {
    override fun onBindViewHolder(holder: CardListAdapter.CardViewHolder, position: Int) {
        // With the list [A, B, C], position 4 binds B, because 4 % 3 = 1.
        val model = getCards()[position % getCards().size] // Modulo applied for cases where the position >= dataSet size
        holder.cardComponent.bind(styleKey, model, callbacks)
        // We manually override the height on rich cards on API 23 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && holder.cardComponent is RichCard) {
            val view = holder.itemView
            view.rootView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun updateCards(
        cardModels: List<BaseMobileCardModel>,
        shouldApplyAnimation: Boolean,
    ) {
        // Updates are padded the same way as the initial data, so INFINITE lists keep their two
        // extra entries after a refresh.
        val updatedCards = applyScrollMode(cardModels, scrollMode)
        super.updateCards(updatedCards, shouldApplyAnimation)
    }

    /**
     * Every position reports the same view type, taken from cardType, whatever model sits at that
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return cardType.typeId
    }

    companion object {
        // This is used to manually augment the datasets before they are handed to the adapter.
        private fun applyScrollMode(
            list: List<BaseMobileCardModel>,
            scrollMode: ListBoundMode,
        ): List<BaseMobileCardModel> =
            when (scrollMode) {
                ListBoundMode.INFINITE -> {
                    if (list.size > 1) {
                        // Copies the last card to the front and the first card to the end. For
                        // example, [A, B, C] becomes [C, A, B, C, A], so itemCount is size + 2.
                        listOf(list.last()) + list + listOf(list.first())
                    } else {
                        // If there is no more than 1 item there is no way to mock infinite scroll
                        list
                    }
                }

                else -> list
            }
    }
}
