/*
 * Wraps an already-inflated metadata layout and exposes its show-title and video-label text views
 * to the player.
 */
package com.dravetec.microapp.video_player.player.ui.amc_plus

import android.view.View
import android.view.ViewGroup
import com.dravetec.components.text.Text
import com.dravetec.microapp.video_player.databinding.VideoMetadataAmcplusBinding
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

internal class AmcPlusMetaData(
    rootView: View
) : VideoPlayerUi.MetaData {

    private val binding = VideoMetadataAmcplusBinding.bind(rootView)
    override val rootView: ViewGroup = binding.root
    override val showTitleView: Text = binding.showTitle
    override val videoLabelView: Text = binding.videoLabel
    /**
     * This layout has no episode-title view. AmcPlusVideoControls.updateMetadata puts the episode
     * title into the show title instead.
     */
    override val episodeTitleView: Text? = null
}
