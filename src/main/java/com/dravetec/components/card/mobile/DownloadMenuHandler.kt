/*
 * Adapts a download-button state callback into a card click: only when the reported state is Idle
 * does it set the card model's action to MENU and forward the model to the card's click callbacks.
 */
package com.dravetec.components.card.mobile

import com.dravetec.components.card.model.CardAction
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.downloads.model.DownloadState

class DownloadMenuHandler (
    private val cardModel: MobileCardModel,
    private val callbacks: CardClickCallbacks<MobileCardModel>,
) : (DownloadState) -> Unit {
    override fun invoke(buttonState: DownloadState) {
        if (buttonState == DownloadState.Idle) {
            cardModel.action = CardAction.MENU
            callbacks.onCardClickListener(cardModel)
        }
    }

}
