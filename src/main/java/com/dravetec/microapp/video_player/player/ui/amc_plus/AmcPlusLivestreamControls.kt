/*
 * Supplies the livestream overlay for one player skin from a generated binding that is attached to
 * the parent at construction. Views come straight from the binding, while metaData wraps the
 * included metadata layout in AmcPlusMetaData once. The icon setters and updateMetadata fill these
 * views, and updateMetadata merges title and subtitle into one line.
 */
package com.dravetec.microapp.video_player.player.ui.amc_plus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.Icon
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.Text
import com.dravetec.microapp.video_player.databinding.LivestreamControlsAmcplusBinding
import com.dravetec.microapp.video_player.databinding.ProgressSeekbarLayoutBinding
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

internal class AmcPlusLivestreamControls(parent: ViewGroup) : VideoPlayerUi.LivestreamControls {

    private val binding: LivestreamControlsAmcplusBinding = LivestreamControlsAmcplusBinding.inflate(LayoutInflater.from(parent.context),
        parent,
        true
    )

    override val rootView: ViewGroup
        get() = binding.root
    override val chromeCastView: MediaRouteButton
        get() = binding.castingBtn
    override val closeView: Button?
        get() = binding.closeBtn
    /**
     * Built once during construction, unlike the getters around it, so it always wraps the same
     * included layout.
     */
    override val metaData: VideoPlayerUi.MetaData = createMetaDataControls(binding.metaData.root)

    override val menu: View?
        get() = binding.menu
    override val menuView: Button
        get() = binding.menuBtn
    override val liveView: Icon
        get() = binding.badgeIcon
    override val timeToEndView: Text
        get() = binding.timeToEndText
    override val scheduleTimeView: Text
        get() = binding.scheduleTimeText
    override val progressLayout: ProgressSeekbarLayoutBinding
        get() = binding.progressContainer

    private fun createMetaDataControls(view: View): AmcPlusMetaData {
        return AmcPlusMetaData(view)
    }

    override val closeBtnModel: ButtonModel get() {
        return ButtonModel("", IconModel("back_arrow"))
    }

    override fun setLiveIcon() {
        liveView.setIcon(IconModel("live"))
    }

    /**
     * Always sets the hamburger icon; the visible argument does not change the view here.
     */
    override fun setMenuIcon(visible: Boolean) {
        menuView.setIconResource(IconModel("hamburger"))
    }

    override fun updateMetadata(title: String?, subtitle: String?, videoLabel: String?) {
        // Examples: title Show with subtitle Ep 1 gives Show: Ep 1; a blank title with Ep 1 gives
        // Ep 1; a title alone gives Show; both blank or null gives null.
        val showTitle =
            when {
                !title.isNullOrBlank() && !subtitle.isNullOrBlank() -> "$title: $subtitle"
                title.isNullOrBlank() -> if (subtitle.isNullOrBlank()) null else subtitle
                else -> title
            }

        // showTitleView and videoLabelView may be null, and then nothing is set on them.
        metaData.showTitleView?.setTextOrHide(showTitle)
        metaData.videoLabelView?.setTextOrHide(videoLabel)
    }
}
