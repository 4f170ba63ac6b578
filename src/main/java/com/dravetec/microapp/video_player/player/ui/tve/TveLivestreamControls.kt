/*
 * Builds the livestream controls for the TVE player by inflating their layout and attaching it to
 * the given parent at once. The included metadata layout is wrapped in a TveMetaData, and
 * updateMetadata writes titles into its views. The menu button switches between a close icon and a
 * hamburger icon. The time-to-end, progress and schedule views do not exist in this layout, so
 * they are null.
 */
package com.dravetec.microapp.video_player.player.ui.tve

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.Icon
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.Text
import com.dravetec.microapp.video_player.databinding.LivestreamControlsTveBinding
import com.dravetec.microapp.video_player.databinding.ProgressSeekbarLayoutBinding
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

internal class TveLivestreamControls(
    parent: ViewGroup,
) : VideoPlayerUi.LivestreamControls {
    private val binding =
        LivestreamControlsTveBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            true,
        )

    /**
     * Declared as a function so that metaData below can wrap the already inflated included layout.
     */
    private fun createMetaDataControls(view: View): TveMetaData = TveMetaData(view)

    override val rootView: ViewGroup = binding.root
    override val chromeCastView: MediaRouteButton? = binding.castingBtn
    override val closeView: Button? = binding.closeBtn
    override val closeBtnModel: ButtonModel
        get() = ButtonModel("", IconModel("close"))
    /**
     * Depends on binding, so it must stay declared after binding.
     */
    override val metaData: VideoPlayerUi.MetaData = createMetaDataControls(binding.metaData.root)
    override val menu: View? = binding.menu
    override val menuView: Button = binding.menuBtn
    override val timeToEndView: Text? = null
    override val progressLayout: ProgressSeekbarLayoutBinding? = null
    override val liveView: Icon = binding.icon
    override val scheduleTimeView: Text? = null

    override fun setLiveIcon() {
        liveView.setIcon(IconModel("live_tve"))
    }

    /**
     * True shows a close icon while the menu is open, and false restores the hamburger.
     */
    override fun setMenuIcon(showClose: Boolean) {
        if (showClose) {
            menuView.setIconResource(IconModel("close"))
        } else {
            menuView.setIconResource(IconModel("hamburger"))
        }
    }

    override fun updateMetadata(
        showTitle: String?,
        episodeTitle: String?,
        episodeSubtitle: String?,
    ) {
        // A null or empty title hides the view. A non-empty one sets the text and shows the
        // view.
        metaData.showTitleView?.let {
            if (!showTitle.isNullOrEmpty()) {
                it.setText(showTitle)
                it.isVisible = true
            } else {
                it.isVisible = false
            }
        }
        // Both parts present gives "Ep 1 - Pilot"; with only one, that one is used alone, and with
        // neither the result is an empty string.
        val episodeTitleFull =
            if (!episodeTitle.isNullOrEmpty() && !episodeSubtitle.isNullOrEmpty()) {
                "$episodeTitle - $episodeSubtitle"
            } else {
                "${episodeTitle.orEmpty()}${episodeSubtitle.orEmpty()}"
            }
        // Unlike the show title, this view is shown even when the text is empty.
        metaData.episodeTitleView?.let {
            it.setText(episodeTitleFull)
            it.isVisible = true
        }
    }
}
