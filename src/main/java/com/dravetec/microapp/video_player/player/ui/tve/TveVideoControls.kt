/*
 * Builds the TV-layout video controls by inflating VideoControlsTveBinding into the given parent
 * and exposing its child views through the VideoPlayerUi.VideoControls properties. Main controls
 * and metadata are wrapped once, at construction, in TveMainControls and TveMetaData. The menu
 * icon changes through the duration bar, and the play/pause icon changes through the action
 * button. updateMetadata combines the episode fields into one string before pushing text to the
 * metadata views.
 */
package com.dravetec.microapp.video_player.player.ui.tve

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.microapp.video_player.databinding.VideoControlsTveBinding
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

internal class TveVideoControls(
    parent: ViewGroup
) : VideoPlayerUi.VideoControls {

    /**
     * attachToParent is true, so the inflated layout is added to parent at once and the caller
     * must not add rootView again.
     */
    private val binding = VideoControlsTveBinding.inflate(LayoutInflater.from(parent.context), parent, true)

    /**
     * This is a getter, so each read builds a new model with an empty caption and the close icon;
     * the same holds for tvActionBtnModel.
     */
    override val closeBtnModel: ButtonModel
        get() = ButtonModel(caption = "", icon = IconModel(iconName = "close"))

    override val tvActionBtnModel: ButtonModel
        get() = ButtonModel(caption = "", icon = IconModel(iconName = "button_play"))

    override val rootView = binding.root

    override val chromeCastView = binding.castingBtn

    override val closeBtn = binding.closeBtn

    /**
     * This is null when the binding's mainControls is null; otherwise it is wrapped once here.
     */
    override val mainControls = binding.mainControls?.root?.let { createMainControls(it) }

    override val metaData = createMetaDataControls(binding.metaData.root)

    override val menu = binding.menu

    override val durationBar = binding.durationBar

    override val tvActionView = binding.tvActionBtn


    private fun createMainControls(view: View): VideoPlayerUi.MainControls {
       return TveMainControls(view)
    }

    private fun createMetaDataControls(view: View): VideoPlayerUi.MetaData {
        return TveMetaData(view)
    }

    /**
     * The duration bar carries the menu toggle, showing close while the menu is open and hamburger
     * while it is closed. Nothing happens when durationBar is null.
     */
    override fun setMenuIcon(isOpen: Boolean) {
        if (isOpen) {
            durationBar?.setMenuIcon(isOpen, "close")
        } else {
            durationBar?.setMenuIcon(isOpen, "hamburger")
        }
    }

    /**
     * When paused, the button shows the play icon, and when playing it shows the pause icon, so
     * the icon shows the action a press would take.
     */
    override fun setTvActionBtnPausedState() {
        binding.tvActionBtn?.setIconResource(IconModel(iconName = "play_round"))
    }

    override fun setTvActionBtnPlayingState() {
        binding.tvActionBtn?.setIconResource(IconModel(iconName = "pause_round"))
    }

    override fun updateMetadata(
        showTitle: String?,
        episodeNumber: String?,
        episodeTitle: String?,
        videoLabel: String?
    ) {
        // The two parts are joined with " - " only when both are non-empty; otherwise whatever
        // exists is concatenated. For example, "3" and "Pilot" give "3 - Pilot", "3" and null give
        // "3", and null with null gives "".
        val episodeTitleText = if (!episodeNumber.isNullOrEmpty() && !episodeTitle.isNullOrEmpty()) "$episodeNumber - $episodeTitle"
        else (episodeNumber ?: "") + (episodeTitle ?: "")
        metaData.videoLabelView?.setTextOrHide(videoLabel)
        metaData.showTitleView?.setTextOrHide(showTitle)
        metaData.episodeTitleView?.setTextOrHide(episodeTitleText)

    }
}
