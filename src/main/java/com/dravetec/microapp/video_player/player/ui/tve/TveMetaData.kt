/*
 * Binds the TVE metadata layout to an existing view and exposes its label, show title and episode
 * title views. TveLivestreamControls uses it to write titles during a livestream.
 */
package com.dravetec.microapp.video_player.player.ui.tve

import android.view.View
import android.view.ViewGroup
import com.dravetec.components.text.Text
import com.dravetec.microapp.video_player.databinding.VideoMetadataTveBinding
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

internal class TveMetaData(
    rootView: View,
) : VideoPlayerUi.MetaData {
    private val binding = VideoMetadataTveBinding.bind(rootView)

    override val rootView: ViewGroup = binding.root
    override val videoLabelView: Text = binding.videoLabel
    override val showTitleView: Text? = binding.showTitle
    override val episodeTitleView: Text? = binding.episodeTitle
}
