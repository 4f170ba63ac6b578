/*
 * Shows the ad-break controls for the TVE player by inflating a layout against the given parent
 * and exposing its views through the AdControls interface. The duration bar receives the break
 * length through setAdBreakDuration and the playback position through setCurrentTime. Countdown
 * text comes from a template looked up in the injected AmcnResources, with a bundled string
 * resource as the fallback. Several members have fixed values: the controls report that they
 * cannot be hidden, there is no skip button, and the buttons use icon-only models.
 */
package com.dravetec.microapp.video_player.player.ui.tve

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.Text
import com.dravetec.core.message.AmcnResources
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.databinding.AdControlsTveBinding
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.AdBreakInfo
import com.dravetec.microapp.video_player.model.style.ControlsStyle
import com.dravetec.microapp.video_player.player.components.DurationBar
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import java.util.concurrent.TimeUnit
import org.koin.core.component.inject

internal class TveAdControls(
    parent: ViewGroup,
) : VideoPlayerUi.AdControls, VideoPlayerKoinComponent {
    private val binding = AdControlsTveBinding.inflate(LayoutInflater.from(parent.context), parent)
    /**
     * Resolved lazily through Koin on first use, which here is the first setCountdownProgress
     * call.
     */
    private val amcnResources: AmcnResources by inject()

    override val rootView: View = binding.root
    override val adCountdown: Text = binding.textAdCountdown
    override val chromeCastView: MediaRouteButton? = binding.castingBtn
    override val playPauseBtn: Button? = binding.adPlayPause
    override val closeBtn: Button? = binding.closeBtn
    override val menu: View? = binding.menu
    override val durationBar: DurationBar = binding.durationBar
    /**
     * This layout has no skip button, so callers get null.
     */
    override val skipBtn: Button? = null
    /**
     * Each read builds a new icon-only model with an empty label; the same holds for the play and
     * pause models below.
     */
    override val closeBtnModel: ButtonModel
        get() = ButtonModel("", IconModel("close"))
    override val playBtnModel: ButtonModel
        get() = ButtonModel("", IconModel("play_round"))
    override val pauseBtnModel: ButtonModel
        get() = ButtonModel("", IconModel("pause_round"))

    override fun applyAdCountDownStyle(style: ControlsStyle) = adCountdown.applyTextStyle(style.adDurationTextStyle)

    /**
     * Always false, so callers are told these controls stay on screen for the whole ad.
     */
    override fun canHideAdControls(): Boolean = false

    override fun changeVisibility(
        visible: Boolean,
        animate: Boolean,
    ) {
        // The animate flag is ignored and visibility changes at once.
        rootView.isVisible = visible
    }

    override fun setAdBreakDuration(duration: Long) {
        binding.durationBar.setDuration(duration)
    }

    override fun setAdDuration(duration: Long) {}

    override fun setAdInfo(adBreakInfo: AdBreakInfo) {}

    override fun setCountdownProgress(millis: Long) {
        // Remote template first, bundled string as fallback; filled with minutes and remaining seconds
        val templateFormat =
            amcnResources.getTitle("ad_countdown_template")
                ?: rootView.context.getString(R.string.ad_countdown_template)
        // Minutes are truncated and seconds are what is left over: 125000 ms gives 2 and 5, and
        // 59999 ms gives 0 and 59.
        val text =
            String.format(
                templateFormat,
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millis),
                ),
            )
        adCountdown.setText(text)
    }

    override fun setCurrentTime(
        position: Long,
        duration: Long,
    ) {
        // The duration argument is not used; the bar keeps the length set by setAdBreakDuration.
        binding.durationBar.update(position, false)
    }
}
