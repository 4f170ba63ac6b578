package com.dravetec.microapp.table_list

import com.dravetec.components.card.model.PromoHeroCardModel
import com.dravetec.microapp.table_list.model.TableList
import io.reactivex.rxjava3.functions.Function

/**
 * Marks watchlisted buttons on promo hero cards as selected, changing the shared tableList in
 * place and returning that same instance.
 */
class WatchListPromoMarker(
    private val tableList: TableList
) : Function<Set<String>, TableList> {

    override fun apply(watchListNIds: Set<String>): TableList {
        val cardListModel = tableList.listOfListsModel

        // Only promo buttons whose selected state is a watch list button are checked. Buttons
        // missing from the set are never reset to unselected.
        cardListModel.listRows.forEach { listModel ->
            val promoButtonsCards = listModel.cardModels.filterIsInstance<PromoHeroCardModel>()
                .flatMap { promoCard -> promoCard.buttonsRows?.flatMap { it.buttons }?.asIterable() ?: emptyList() }
                .filter { it.selected?.serverMetadata?.isWatchlistButton == true }

            promoButtonsCards.forEach { cardModel ->
                if (watchListNIds.contains(cardModel.selected?.serverMetadata?.nid.toString())) {
                    val selectedBt = cardModel.selected
                    selectedBt?.currentState = true

                }

            }
        }
        return tableList
    }
}
