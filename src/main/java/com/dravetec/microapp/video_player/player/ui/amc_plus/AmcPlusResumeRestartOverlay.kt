/*
 * Inflates a detached resume/restart overlay and styles its views from a style looked up by a tag
 * string. The init block reads that tag, asks VideoOverlayStyle for a matching style from the
 * StyleProvider, and passes each part of the style to its view. When no style is found, null is
 * stored or applied for every part. Loading state is not kept separately: it is read from the
 * loader's visibility.
 */
package com.dravetec.microapp.video_player.player.ui.amc_plus

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.dravetec.components.button.Button
import com.dravetec.components.image.Image
import com.dravetec.components.loader.Loader
import com.dravetec.components.progress_view.ProgressBar
import com.dravetec.components.text.Text
import com.dravetec.core.styling.StyleProvider
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.databinding.ResumeRestartOverlayAmcplusBinding
import com.dravetec.microapp.video_player.model.style.VideoOverlayStyle
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

internal class AmcPlusResumeRestartOverlay(
    context: Context?,
    stylingManager: StyleProvider
) : VideoPlayerUi.ResumeRestartOverlay {

    /**
     * Inflated with a null parent and attachToRoot false, so the caller must add rootView to a
     * view hierarchy.
     */
    private val binding = ResumeRestartOverlayAmcplusBinding.inflate(LayoutInflater.from(context), null, false)

    init {
        // A null context does not throw here, because orEmpty turns the missing tag into a
        // non-null string.
        val overlayTag = context?.getString(R.string.overlay_styling_tag).orEmpty()
        val style = VideoOverlayStyle.getStyleOrNull(overlayTag, stylingManager)
        // The button and progress-bar styles are only stored as view tags. The two text views
        // below get applyTextStyle at once instead.
        binding.resumeBtn.tag = style?.resumeButtonStyle
        binding.restartBtn.tag = style?.restartButtonStyle
        binding.label.applyTextStyle(style?.videoLabelStyle)
        binding.title.applyTextStyle(style?.episodeTitleStyle)
        binding.progressBar.tag = style?.progressBarStyle
    }

    override val rootView: ViewGroup = binding.root
    override val resumeView: Button = binding.resumeBtn
    override val restartView: Button = binding.restartBtn
    override val videoLabelView: Text = binding.label
    override val episodeTitleView: Text = binding.title
    override val progressBarView: ProgressBar = binding.progressBar
    override val backgroundView: Image = binding.backgroundImage
    override val loader: Loader = binding.loader
    /**
     * Follows the loader view's visibility, so anything that shows or hides the loader changes
     * this value too.
     */
    override val isLoading: Boolean
        get() = loader.isVisible

    override fun enableLoadingMode(isEnabled: Boolean) {
        super.enableLoadingMode(isEnabled)
    }
}
