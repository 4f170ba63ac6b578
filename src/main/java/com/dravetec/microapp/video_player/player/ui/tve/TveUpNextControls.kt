/*
 * Inflates the TVE up-next controls without attaching them to a parent. It passes each countdown
 * request to the watch-next CountDownButton, which holds the timer state for configuring, pausing,
 * resuming, reading and cancelling. The callback set in startWatchNextCountDown connects the end
 * of the countdown to the caller's watch-next action, so the timer should be configured before it
 * is started.
 */
package com.dravetec.microapp.video_player.player.ui.tve

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dravetec.components.animatedButton.CountDownButton
import com.dravetec.components.button.Button
import com.dravetec.components.text.Text
import com.dravetec.microapp.video_player.databinding.UpNextControlsTveBinding
import com.dravetec.microapp.video_player.player.components.up_next.UpNextControls
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

internal class TveUpNextControls(
    context: Context,
    private val isNeedToAnimateCountdownProgress: Boolean,
) : VideoPlayerUi.UpNextControls {
    private val binding = UpNextControlsTveBinding.inflate(LayoutInflater.from(context), null, false)

    override val rootView: ViewGroup = binding.root
    override val watchCreditsBtn: Button = binding.watchCreditsBtn
    override val watchNextBtn: CountDownButton = binding.watchNextBtn
    /**
     * This layout has no next-episode title.
     */
    override val nextEpisodeTitle: Text? = null

    override fun cancelWatchNextCountDown() {
        watchNextBtn.reset()
    }

    override fun configureWatchNextCountDownTimerInSeconds(seconds: Long?) {
        // A null value is passed straight through, and the button then uses its own default.
        watchNextBtn.setCountDownSecondsOrDefault(seconds)
    }

    /**
     * Reads the remaining time directly from the button, so the value follows pauses and resets.
     */
    override fun currentTimerNextCountDown(): Long = watchNextBtn.remainingTime

    override fun pauseWatchNextCountDown() {
        binding.watchNextBtn.pauseCountDown()
    }

    override fun resumeWatchNextCountDown() {
        binding.watchNextBtn.resumeCountDown()
    }

    override fun startWatchNextCountDown(actionsCallback: UpNextControls.UpNextActionsCallback?) {
        // When the countdown runs out, the next video starts as if it had been clicked
        binding.watchNextBtn.setCallback(
            object : CountDownButton.OnCountdownFinishedListener {
                override fun onCountdownFinished() {
                    // If no callback was given, the countdown ends without any action.
                    actionsCallback?.onWatchNextVideoClicked()
                }
            },
            animate = isNeedToAnimateCountdownProgress,
        )
    }
}
