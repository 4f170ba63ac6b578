/*
 * Binds the main play, rewind and forward buttons to a view that already exists, without inflating
 * anything. setPaused and setPlaying swap the icon on the play/pause button, which always shows
 * the action a tap would take.
 */
package com.dravetec.microapp.video_player.player.ui.tve

import android.view.View
import android.view.ViewGroup
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.microapp.video_player.databinding.VideoMainControlsBinding
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

internal class TveMainControls(
    rootView: View,
) : VideoPlayerUi.MainControls {
    private val binding = VideoMainControlsBinding.bind(rootView)

    override val rootView: ViewGroup = binding.root
    override val rewindView: Button = binding.rewindBtn
    override val playPauseView: Button = binding.playPauseBtn
    override val forwardView: Button = binding.forwardBtn
    override val forwardBtnModel: ButtonModel
        get() = ButtonModel("", IconModel("forward"))
    /**
     * The starting model shows play, which matches the paused state.
     */
    override val playPauseBtnModel: ButtonModel
        get() = ButtonModel("", IconModel("play_round"))
    override val rewindBtnModel: ButtonModel
        get() = ButtonModel("", IconModel("rewind"))

    override fun setPaused() {
        // Paused playback shows a play icon, because a tap resumes.
        binding.playPauseBtn.setIconResource(IconModel("play_round"))
    }

    override fun setPlaying() {
        // Playing shows a pause icon, because a tap pauses.
        binding.playPauseBtn.setIconResource(
            IconModel("pause_round"),
        )
    }
}
