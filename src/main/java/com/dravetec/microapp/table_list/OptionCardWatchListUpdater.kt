/*
 * Rx mapping step that checks whether the given option card's nid is in the emitted watch list
 * set. It rewrites the card at index in place with the selected or unselected button state, then
 * returns the same ListModel instance.
 */
package com.dravetec.microapp.table_list

import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import io.reactivex.rxjava3.functions.Function

class OptionCardWatchListUpdater(
    private val listModel: ListModel,
    private val index: Int,
    private val optionCard: OptionCardModel
) : Function<Set<String>, ListModel> {

    override fun apply(watchListNIds: Set<String>): ListModel {
        // A null analytics or nid becomes the string "null" through Kotlin's nullable toString, so
        // it matches only if the set holds that exact string.
        val inWatchList = watchListNIds.contains(optionCard.analytics?.nid.toString())

        (listModel.cardModels[index] as? OptionCardModel)?.let {
            if (inWatchList) {
                it.cardTitle = optionCard.optionButton?.selected?.caption.let { title -> TextModel(title) }
                it.cardIcon = optionCard.optionButton?.selected?.icon ?: IconModel("")
                it.clickAction = ClickAction.fromKey(optionCard.optionButton?.selected?.serverMetadata?.action)
                // The card's analytics is copied with action set to the new click action key; if
                // the card has no analytics, serverMetadata becomes null.
                it.serverMetadata = it.analytics?.copy(action = it.clickAction?.key)
            } else {
                it.cardTitle = optionCard.optionButton?.unselected?.caption.let { title -> TextModel(title) }
                it.cardIcon = optionCard.optionButton?.unselected?.icon ?: IconModel("")
                it.clickAction = ClickAction.fromKey(optionCard.optionButton?.unselected?.serverMetadata?.action)
                it.serverMetadata = it.analytics?.copy(action = it.clickAction?.key)
            }
        }

        return listModel
    }
}
