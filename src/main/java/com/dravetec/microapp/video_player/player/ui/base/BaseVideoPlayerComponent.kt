/*
 * Holds the player behaviour shared by its subclasses, which provide the concrete views through
 * the interface's properties. It switches those views between playback, the up-next panel and an
 * end card, and sends card clicks, pauses and closes to a UIActionsListener. The listener must be
 * set through setActionsListener before these actions can take effect. release clears the
 * listener, after which they do nothing.
 */
package com.dravetec.microapp.video_player.player.ui.base

import androidx.core.view.isVisible
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.BaseOttCardModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.styling.StyleProvider
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import org.koin.core.component.inject

abstract class BaseVideoPlayerComponent : VideoPlayerUi.VideoPlayerComponent, VideoPlayerKoinComponent {
    /**
     * Nullable on purpose: every call through it uses ?. so that actions before setup or after
     * release are silently dropped.
     */
    var uiActionsListener: UIActionsListener? = null
    val stylingManager: StyleProvider by inject()

    /**
     * A getter, so each access creates a new callbacks object.
     */
    private val mobileClickCallbacks
        get() = object : CardClickCallbacks<BaseMobileCardModel>() {
            // Cards whose metadata or route is null are ignored.
            override fun onCardClickListener(cardModel: BaseMobileCardModel) {
                cardModel.metaData?.route?.let {
                    uiActionsListener?.openNextVideo(it)
                }
            }
        }

    override fun setActionsListener(uiActionsListener: UIActionsListener) {
        this.uiActionsListener = uiActionsListener
    }

    /**
     * Clears the listener first, so callbacks still pending on the views cannot reach a released
     * player.
     */
    override fun release() {
        uiActionsListener = null
        videoPlayerWrapper?.release()
    }

    /**
     * The visibility check avoids calling show again while the panel is already on screen.
     */
    override fun showUpNext() {
        if (!isUpNextVisible()) {
            upNextControls?.show()
        }
    }

    override fun handleWatchCreditsClick() {
        hideUpNext()
    }

    // TV devices show the swimlane end card, other devices the list
    private fun isEndCardAlreadyVisible(): Boolean {
        // Checked on every call, so the TV-or-mobile decision does not need to be cached.
        val hasLeanBackFeature = layout.context.packageManager.hasLeanbackFeature()
        return if (hasLeanBackFeature) {
            endCardSwimlane?.isVisible == true
        } else {
            endCardList?.isVisible == true
        }
    }

    private fun setupMobileEndCard(uiData: ListModel) {
        val stylingTag = layout.context.getString(R.string.list_styling_tag)
        endCardList?.setup(
            defaultStyleKey = stylingTag,
            listModel = uiData,
            callbacks = mobileClickCallbacks,
        )
    }

    /**
     * Fully qualified because the imported ListModel is a different, mobile list type.
     */
    private fun setupOttEndCard(uiData: com.dravetec.components.list_of_lists.ott.model.ListModel) {
        val stylingTag = layout.context.getString(R.string.list_styling_tag)
        endCardSwimlane?.bind(
            swimlaneStyleKey = stylingTag,
            swimlaneModel = uiData.listItem,
            cardSizeModel = uiData.cardsSize,
            onItemClickListener = { cardItem: BaseOttCardModel ->
                cardItem.ottMetaData?.navigationRoute?.let { routeModel ->
                    uiActionsListener?.openNextVideo(routeModel)
                }
            },
        )
    }

    override fun showMobileEndCard(
        uiData: ListModel,
        title: String?,
        subtitle: String?,
    ) {
        // Returns early if the end card is already visible, so repeated calls neither rebuild the
        // list nor pause again. Otherwise it fills the list, pauses playback, swaps the player
        // view for the list and shows the close button.
        if (!isEndCardAlreadyVisible()) {
            setupMobileEndCard(uiData)
            uiActionsListener?.pausePlayback()
            videoPlayerWrapper?.isVisible = false
            endCardList?.isVisible = true
            closeBtn?.isVisible = true
        }
    }

    /**
     * Same guard as the mobile path, but no close button is shown on TV.
     */
    override fun showOttEndCard(uiData: com.dravetec.components.list_of_lists.ott.model.ListModel) {
        if (!isEndCardAlreadyVisible()) {
            setupOttEndCard(uiData)
            uiActionsListener?.pausePlayback()
            videoPlayerWrapper?.isVisible = false
            endCardSwimlane?.isVisible = true
            // Focus is requested in a posted runnable, so it runs after the swimlane has become
            // visible rather than in the same pass.
            endCardSwimlane?.post {
                endCardSwimlane?.requestFocus()
            }
        }
    }

    /**
     * Hides both end-card views whichever one was shown, so the caller needs no device check.
     */
    override fun hideEndCard() {
        endCardList?.isVisible = false
        endCardSwimlane?.isVisible = false
        closeBtn?.isVisible = false
    }

    override fun hideUpNext() {
        upNextControls?.hide()
    }

    override fun isUpNextButtonEnded(): Boolean {
        // Returns false when there are no up-next controls.
        return upNextControls?.isEndedTimerUpNext() ?: false
    }

    override fun hideIfShowingCC() {
        upNextControls?.hideIfShowingCC()
    }

    override fun isUpNextVisible(): Boolean {
        return upNextControls?.isVisible == true
    }

    override fun setStatePlaying() {
        upNextControls?.setStatePlaying()
    }

    override fun setStatePaused() {
        upNextControls?.setStatePaused()
    }

    /**
     * Implemented by the player owner, and reached only through the nullable uiActionsListener.
     */
    interface UIActionsListener {
        fun openNextVideo(navRoute: NavigationRouteModel)

        fun closePlayer()

        fun disableAutoHideAndShowControls()

        fun enableAutoHideAndHideControls()

        fun pausePlayback()
    }
}
