/*
 * Inflates the TVE resume/restart overlay with no parent, so the caller must add rootView to a
 * view tree itself. Only the resume and restart buttons exist, and the loader, background,
 * progress, label and title views are null.
 */
package com.dravetec.microapp.video_player.player.ui.tve

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dravetec.components.button.Button
import com.dravetec.components.image.Image
import com.dravetec.components.loader.Loader
import com.dravetec.components.progress_view.ProgressBar
import com.dravetec.components.text.Text
import com.dravetec.microapp.video_player.databinding.ResumeRestartOverlayTveBinding
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

internal class TveResumeRestartOverlay(
    context: Context?,
) : VideoPlayerUi.ResumeRestartOverlay {
    /**
     * A null context would make LayoutInflater.from fail, so callers must pass a real one.
     */
    private val binding = ResumeRestartOverlayTveBinding.inflate(LayoutInflater.from(context), null, false)

    override val loader: Loader? = null
    override val backgroundView: Image? = null
    override val progressBarView: ProgressBar? = null
    override val videoLabelView: Text? = null
    override val episodeTitleView: Text? = null
    override val rootView: ViewGroup = binding.root
    override val resumeView: Button = binding.resumeBtn
    override val restartView: Button = binding.restartBtn

    /**
     * Always false, because this overlay has no loader.
     */
    override val isLoading: Boolean
        get() = false
}
