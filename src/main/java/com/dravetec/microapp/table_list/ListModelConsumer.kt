/*
 * Rx consumer that, on each emission, sets the card's list model to the one given at construction
 * and posts the card, wrapped in a new SingleEvent, to the view model's _cardLiveData.
 */
package com.dravetec.microapp.table_list

import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.utils.SingleEvent
import io.reactivex.rxjava3.functions.Consumer

class ListModelConsumer(
        private val card: BaseMobileCardModel, private val listModel: ListModel?,
        private val viewModel: TableListViewModel,
) : Consumer<ListModel> {

    override fun accept(emitted: ListModel) {
        card.listModel = listModel
        viewModel._cardLiveData.setValue(SingleEvent(card))
    }
}
