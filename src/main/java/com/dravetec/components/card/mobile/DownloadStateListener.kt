/*
 * Keeps a downloads card in step with its download control by updating the model's selected flag
 * and the secondary icon's visibility on each state change, reaching the icon through the view's
 * exposed binding.
 */
package com.dravetec.components.card.mobile

import android.view.View
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.downloads.DownloadComponent
import com.dravetec.components.downloads.model.DownloadState

class DownloadStateListener(
    private val cardModel: MobileCardModel,
    private val cardView: MobileCardView3
) : DownloadComponent.StateListener {
    override fun onStateChanged(buttonState: DownloadState, stateDescription: String) {
        when (buttonState) {
            DownloadState.Preparing, DownloadState.Idle -> {
                cardModel.selected = true
                MobileCardView3.getBinding(cardView).secondaryIcon.visibility = View.VISIBLE
            }
            // Completed and in-progress states only clear the selected flag and leave the
            // secondary icon's visibility unchanged.
            DownloadState.Completed, is DownloadState.InProgress -> {
                cardModel.selected = false
            }
            else -> {
                cardModel.selected = true
                MobileCardView3.getBinding(cardView).secondaryIcon.visibility = View.GONE
            }
        }
    }
}
