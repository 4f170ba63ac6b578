/*
 * Inflates the video-controls layout into the given parent and builds the main-controls and
 * metadata wrappers over its included views. Nullable fields stand for views the generated binding
 * marks optional, so every use goes through safe calls. updateMetadata merges the show and episode
 * titles into one line and writes text and content descriptions only when they differ. The
 * TV-action and menu methods swap icons as playback state or list visibility changes. The class is
 * open so that subclasses can supply their own main controls through createMainControls.
 */
package com.dravetec.microapp.video_player.player.ui.amc_plus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.microapp.video_player.databinding.VideoControlsAmcplusBinding
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.player.components.DurationBar
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

internal open class AmcPlusVideoControls(parent: ViewGroup) : VideoPlayerUi.VideoControls, VideoPlayerKoinComponent {
    /**
     * attachToRoot is true, so the controls join parent as soon as the object is constructed.
     */
    private val binding = VideoControlsAmcplusBinding.inflate(LayoutInflater.from(parent.context), parent, true)
    override val rootView: ViewGroup = binding.root

    /**
     * Null when the layout has no mainControls include; otherwise it is built through the
     * overridable createMainControls.
     */
    override val mainControls: VideoPlayerUi.MainControls? =
        binding.mainControls?.root?.let { createMainControls(it) }
    override val metaData: VideoPlayerUi.MetaData? =
        createMetaDataControls(binding.metaDataContainer.root)
    override val closeBtn: Button? = binding.closeBtn
    override val menu: View = binding.menu
    override val durationBar: DurationBar? = binding.durationBar
    override val tvActionView: Button? = binding.tvActionBtn
    override val chromeCastView: MediaRouteButton? = binding.castingBtn
    override val closeBtnModel: ButtonModel
        get() = ButtonModel(
            caption = "",
            icon = IconModel("back_arrow")
        )
    override val tvActionBtnModel: ButtonModel
        get() = ButtonModel(
            caption = "",
            icon = IconModel("play")
        )

    open fun createMainControls(rootView: View): VideoPlayerUi.MainControls = AmcPlusMainControls(rootView)
    private fun createMetaDataControls(rootView: View): AmcPlusMetaData = AmcPlusMetaData(rootView)

    override fun updateMetadata(
        showTitle: String?,
        episodeTitle: String?,
        videoLabel: String?,
        episodeId: String?
    ) {
        // Blank counts as missing. For example, "Show A" with "Pilot" gives "Show A: Pilot", "Show
        // A" with a blank episode gives "Show A", and two blanks give null.
        val combinedTitle = when {
            !showTitle.isNullOrBlank() && !episodeTitle.isNullOrBlank() -> "$showTitle: $episodeTitle"
            !showTitle.isNullOrBlank() -> showTitle
            !episodeTitle.isNullOrBlank() -> episodeTitle
            else -> null
        }

        // Only update if text has actually changed
        if (metaData?.showTitleView?.text != combinedTitle) {
            metaData?.showTitleView?.setTextOrHide(combinedTitle)
        }

        if (metaData?.videoLabelView?.text != videoLabel) {
            metaData?.videoLabelView?.setTextOrHide(videoLabel)
        }

        // The content descriptions follow the same values as the visible text, including null when
        // nothing is shown, and are compared first so they are set only on change.
        if (metaData?.showTitleView?.contentDescription != combinedTitle) {
            metaData?.showTitleView?.contentDescription = combinedTitle
        }

        if (metaData?.videoLabelView?.contentDescription != videoLabel) {
            metaData?.videoLabelView?.contentDescription = videoLabel
        }
    }

    override fun setTvActionBtnPlayingState() {
        // Does nothing when the layout has no TV action button. Otherwise it switches to the pause
        // icon while playing, and setTvActionBtnPausedState switches back to play.
        binding.tvActionBtn?.setIconResource(
            icon = IconModel(iconName = "pause")
        )
    }

    override fun setTvActionBtnPausedState() {
        binding.tvActionBtn?.setIconResource(
            icon = IconModel(iconName = "play")
        )
    }

    override fun setMenuIcon(listIsVisible: Boolean) {
        // listIsVisible becomes the selected state of the hamburger icon. Nothing happens when
        // durationBar is null.
        durationBar?.setMenuIcon(
            isSelected = listIsVisible,
            iconName = "hamburger"
        )
    }
}
