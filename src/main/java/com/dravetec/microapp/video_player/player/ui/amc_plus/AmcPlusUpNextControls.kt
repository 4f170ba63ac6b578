/*
 * Wraps an inflated up-next layout and hands the watch-next countdown to its CountDownButton.
 * Callers set the length with configureWatchNextCountDownTimerInSeconds. startWatchNextCountDown
 * then registers a listener that calls the up-next callback when the countdown finishes. Pause,
 * resume, cancel and remaining-time calls go straight to the same button, so they all act on one
 * shared countdown.
 */
package com.dravetec.microapp.video_player.player.ui.amc_plus

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dravetec.components.animatedButton.CountDownButton
import com.dravetec.components.button.Button
import com.dravetec.components.text.Text
import com.dravetec.microapp.video_player.databinding.UpNextControlsAmcplusBinding
import com.dravetec.microapp.video_player.player.components.up_next.UpNextControls
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

@Instrumented
internal class AmcPlusUpNextControls(
    context: Context
) : VideoPlayerUi.UpNextControls {

    /**
     * Inflated without a parent or attachment, so the caller must place rootView itself.
     */
    private val binding = UpNextControlsAmcplusBinding.inflate(LayoutInflater.from(context), null, false)
    override val rootView: ViewGroup = binding.root
    override val watchCreditsBtn: Button = binding.watchCreditsBtn
    override val watchNextBtn: CountDownButton = binding.watchNextBtn
    override val nextEpisodeTitle: Text = binding.nextEpisodeTitle
    override fun configureWatchNextCountDownTimerInSeconds(countdownSeconds: Long?) {
        // Passing null leaves the choice of duration to the button's own default, through
        // setCountDownSecondsOrDefault.
        binding.watchNextBtn.setCountDownSecondsOrDefault(countdownSeconds)
    }
    override fun startWatchNextCountDown(callback: UpNextControls.UpNextActionsCallback?) {
        LogInstrumentation.d(AmcPlusUpNextControls::class.java.simpleName, "startWatchNextCountDown: ")
        // A null callback is accepted. The countdown can still finish, but the safe call then does
        // nothing.
        binding.watchNextBtn.setCallback(object : CountDownButton.OnCountdownFinishedListener {
            override fun onCountdownFinished() {
                callback?.onWatchNextVideoClicked()
            }
        })
    }
    override fun cancelWatchNextCountDown() {
        // Cancelling calls reset on the button, unlike pauseWatchNextCountDown, which keeps the
        // countdown so it can resume.
        binding.watchNextBtn.reset()
    }
    override fun pauseWatchNextCountDown() {
        binding.watchNextBtn.pauseCountDown()
    }
    override fun resumeWatchNextCountDown() {
        binding.watchNextBtn.resumeCountDown()
    }
    override fun currentTimerNextCountDown(): Long {
        // The value comes straight from the button's remainingTime, so its unit is whatever
        // CountDownButton uses.
        return binding.watchNextBtn.remainingTime
    }
}
