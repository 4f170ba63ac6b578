/*
 * Supplies the ad-break overlay views and button models for one player skin by wrapping a
 * generated view binding inflated against the parent. Most properties hand back views from the
 * binding. The setters push ad duration, playback time, countdown and ad numbering into the
 * duration bar and timer component. changeVisibility switches the chrome together, with the skip
 * button following its own flag. The play and pause models are built on each access and pick their
 * icons by whether the device reports the leanback feature.
 */
package com.dravetec.microapp.video_player.player.ui.amc_plus

import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.microapp.video_player.databinding.AdControlsAmcplusBinding
import com.dravetec.microapp.video_player.model.AdBreakInfo
import com.dravetec.microapp.video_player.model.style.ControlsStyle
import com.dravetec.microapp.video_player.player.components.DurationBar
import com.dravetec.microapp.video_player.player.components.adtimer.AdTimerComponent
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

internal class AmcPlusAdControls(parent: ViewGroup) : VideoPlayerUi.AdControls {

    private val binding: AdControlsAmcplusBinding = AdControlsAmcplusBinding.inflate(
        LayoutInflater.from(parent.context), parent
    )
    override val rootView: View
        get() = binding.root
    /**
     * This ad layout has no menu.
     */
    override val menu: View? = null
    override val adCountdown: AdTimerComponent
        get() = binding.adTimerComponent

    /**
     * castingBtn and closeBtn are nullable in the binding, so these getters can return null and
     * the code below uses safe calls on them.
     */
    override val chromeCastView: MediaRouteButton?
        get() = binding.castingBtn
    override val closeBtn: Button?
        get() = binding.closeBtn

    override val durationBar: DurationBar
        get() = binding.durationBar

    override val playPauseBtn: Button
        get() = binding.adPlayPause
    override val skipBtn: Button
        get() = binding.skipBtn

    override fun applyAdCountDownStyle(style: ControlsStyle) {
        binding.adTimerComponent.applyStyling(style.adTimerStyleKey)
    }

    override fun changeVisibility(visible: Boolean, skipVisible: Boolean) {
        // Skip follows its own flag, so it can show even while the rest is hidden.
        binding.durationBar.visibility = if (visible) View.VISIBLE else View.GONE
        binding.adPlayPause.visibility = if (visible) View.VISIBLE else View.GONE
        binding.castingBtn?.visibility = if (visible) View.VISIBLE else View.GONE
        binding.gradientBackgroundView.visibility = if (visible) View.VISIBLE else View.GONE
        binding.skipBtn.visibility = if (skipVisible) View.VISIBLE else View.GONE
        // The close button becomes INVISIBLE rather than GONE, keeping its space in the layout,
        // and its clickability follows the same flag.
        binding.closeBtn?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding.closeBtn?.isClickable = visible
    }

    /**
     * Always allows the ad controls to be hidden.
     */
    override fun canHideAdControls(): Boolean = true



    override val closeBtnModel: ButtonModel get() {
        return ButtonModel("", IconModel("back_arrow"))
    }

    override val pauseBtnModel: ButtonModel get() {
        val packageManager: PackageManager = rootView.context.packageManager
        // Devices reporting the leanback feature get the plain icon, others the outlined big one.
        // Keep this check in step with playBtnModel.
        return if (packageManager.hasLeanbackFeature()) {
            ButtonModel("", IconModel("pause"))
        } else {
            ButtonModel("", IconModel("pause_outlined_big"))
        }
    }

    /**
     * Uses the same leanback check as pauseBtnModel, so both buttons come from the same icon
     * family.
     */
    override val playBtnModel: ButtonModel get() {
        val packageManager: PackageManager = rootView.context.packageManager
        return if (packageManager.hasLeanbackFeature()) {
            ButtonModel("", IconModel("play"))
        } else {
            ButtonModel("", IconModel("button_play_outlined_big"))
        }
    }

    /**
     * This skin shows no break-wide duration; only the per-ad length reaches the duration bar,
     * through setAdDuration.
     */
    override fun setAdBreakDuration(duration: Long) {
        // no op
    }

    override fun setAdDuration(duration: Long) {
        binding.durationBar.setDuration(duration)
    }

    override fun setAdInfo(adBreakInfo: AdBreakInfo) {
        // Feeds the timer the total ad count and the current ad's number.
        adCountdown.setData(adBreakInfo.generalAdCount, adBreakInfo.currentAd.adNumber)
    }

    override fun setCountdownProgress(progress: Long) {
        adCountdown.setCountdown(progress)
    }

    override fun setCurrentTime(position: Long, time: Long) {
        // Only time reaches the duration bar; this skin does not use position.
        durationBar.update(time, false)
    }
}
