/*
 * Binds the rewind, play/pause and forward buttons from an existing main-controls view and
 * supplies a button model for each. Captions come from the injected AmcnResources titles first.
 * When getTitle returns null, they fall back to this module's string resources. setPaused and
 * setPlaying change only the play/pause caption, so callers switch between them as playback state
 * changes.
 */
package com.dravetec.microapp.video_player.player.ui.amc_plus

import android.view.View
import android.view.ViewGroup
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.message.AmcnResources
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.databinding.VideoMainControlsBinding
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import org.koin.core.component.inject

internal class AmcPlusMainControls(rootView: View) : VideoPlayerUi.MainControls, VideoPlayerKoinComponent {

    private val binding = VideoMainControlsBinding.bind(rootView)
    /**
     * Injected lazily through Koin, so it is first resolved when a caption is built.
     */
    private val amcnResources: AmcnResources by inject()
    override val rootView: ViewGroup = binding.root
    override val rewindView: Button = binding.rewindBtn
    override val playPauseView: Button = binding.playPauseBtn
    override val forwardView: Button = binding.forwardBtn
    override val rewindBtnModel: ButtonModel
        get() = ButtonModel(
            caption = "",
            icon = IconModel("rewind")
        )
    /**
     * Rebuilt on every read through get(). It starts with the play title, which matches what
     * setPaused shows.
     */
    override val playPauseBtnModel: ButtonModel
        get() = ButtonModel(
            caption = amcnResources.getTitle("play") ?: rootView.context.getString(R.string.play)
        )
    override val forwardBtnModel: ButtonModel
        get() = ButtonModel(
            caption = "",
            icon = IconModel("forward")
        )

    override fun setPaused() {
        binding.playPauseBtn.setCaption(amcnResources.getTitle("play") ?: rootView.context.getString(R.string.play))
    }

    override fun setPlaying() {
        // Uses the same null fallback as setPaused, but with the pause title and R.string.pause.
        binding.playPauseBtn.setCaption(amcnResources.getTitle("pause") ?: rootView.context.getString(R.string.pause))
    }
}
