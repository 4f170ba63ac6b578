/*
 * Coordinates the player's on-screen controls. It switches between a video controls set and an ad
 * controls set, shows and hides them with optional fades, and runs an auto-hide timer through a
 * main-looper Handler. Player events such as progress, play state, loading and ad breaks arrive
 * through the public methods. User actions on the controls come back through private listener
 * objects and are forwarded to the ControlsActionsCommands and InteractionListener passed to
 * setup. setup must run first: until then every controls and callback reference is null and calls
 * do nothing. Flags such as isControlsShowing, isLoading, isSeekInProgress and autoHideEnabled
 * decide which calls take effect.
 */
package com.dravetec.microapp.video_player.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.speech.tts.TextToSpeech
import android.view.View
import com.dravetec.base.extensions.fadeTo
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.core.extensions.isAccessibilityServiceEnabled
import com.dravetec.core.extensions.isAndroidTv
import com.dravetec.core.extensions.isFireTv
import com.dravetec.core.extensions.isTrue
import com.dravetec.core.extensions.sendAccessibilityFocus
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.utils.DateFormatter
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.AdBreakInfo
import com.dravetec.microapp.video_player.model.LiveProgram
import com.dravetec.microapp.video_player.model.SkipIntroModel
import com.dravetec.microapp.video_player.model.VideoData
import com.dravetec.microapp.video_player.player.components.menu.base.BaseMenuComponent
import com.dravetec.microapp.video_player.player.controls.Controls
import com.dravetec.microapp.video_player.player.controls.ControlsVisibility
import com.dravetec.microapp.video_player.player.controls.ad.AdControls
import com.dravetec.microapp.video_player.player.controls.video.VideoControls
import com.dravetec.microapp.video_player.player.listeners.OnMenuInteractionListener
import com.dravetec.microapp.video_player.player.listeners.PlaybackControlsActionsListener
import com.dravetec.microapp.video_player.player.listeners.SeekBarProgressListener
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import org.koin.core.component.inject

/**
 * Holds no views of its own; it only uses the controls handed to setup and drops them in release.
 */
class ControlsController: VideoPlayerKoinComponent {

    /**
     * Controls set used during ad breaks; adBreakStarted makes it current and adBreakCompleted
     * switches back to videoControls.
     */
    private var adControls: AdControls? = null

    /**
     * Read when the auto-hide message is delivered, so a message already queued is ignored while
     * this is false.
     */
    private var autoHideEnabled = true

    /**
     * The set most show, hide and state calls act on: videoControls or adControls, or null before
     * setup and after release.
     */
    private var currentControls: Controls? = null
    private var controlsCommands: ControlsActionsCommands? = null
    private val context: Context by inject()
    /**
     * Last playback position in milliseconds; it is frozen while a seek is in progress and seeds
     * seekProgress when seeking starts.
     */
    private var currentPosition: Long = 0

    private var interactionListener: InteractionListener? = null

    /**
     * Set by changeMenuState; when the menu later hides on a non-leanback device it triggers
     * onInteractedWithCC once and is cleared.
     */
    private var isClickCC = false
    /**
     * Becomes true or false only when show or hide actually runs, which is at the end of the fade
     * when animated, so toggles during the 200 ms fade still see the old state.
     */
    private var isControlsShowing = false
    /**
     * While true, showControls does nothing; loadingStarted sets it and loadingFinished clears it.
     */
    private var isLoading = false

    /**
     * While true, both setCurrentProgress overloads ignore playback updates, so the seek position
     * is not overwritten.
     */
    private var isSeekInProgress = false

    /**
     * Posts the delayed auto-hide message on the main looper.
     */
    private val mediaHandler = MediaHandler(this)
    /**
     * Position chosen on the seek bar; passed to seekingStarted and seekingFinished on the
     * commands.
     */
    private var seekProgress: Long = 0
    /**
     * Intro start and end in seconds; while null, the skip-intro check does nothing.
     */
    private var skipIntroModel: SkipIntroModel? = null

    /**
     * Typed as Controls; the menu onShown handler tests it against VideoControls.
     */
    private var videoControls: Controls? = null

    /**
     * Accessibility titles from here take priority over the bundled string resources in the TTS
     * messages.
     */
    private val resources: AmcnResources by inject()

    /**
     * Created only when an accessibility service is enabled and set back to null if initialisation
     * reports an error, so every speak call is skipped in those cases.
     */
    private var tts: TextToSpeech? = null

    /**
     * Set only through allowControlsShowing and checked only by showControls; hiding ignores it.
     */
    private var isShowControllerEnabled = true
    /**
     * While ad controls are current this follows AdControls.isAbleToHide; hideControls with force
     * ignores it.
     */
    private var isHideControllerEnabled = true

    /**
     * Playback second before which the skip-intro button may stay visible within the intro window.
     */
    private var introTimeVisibility: Long = 0L
    /**
     * Set by showControls and consumed by the next skip-intro check inside the intro, which then
     * extends the button's visibility.
     */
    private var interactWithControlls: Boolean = false

    private fun initTTS() {
        if (isAccessibilityServiceEnabled(context)) {
            // The init callback runs later, so tts is non-null until an ERROR status arrives.
            tts = TextToSpeech(context) { status -> if (status == TextToSpeech.ERROR) tts = null }
        }
    }

    /**
     * Lifts the skip-intro button by the menu height while the video menu is open, and otherwise
     * resets it to 0.
     */
    private fun setSkipButtonMarginBottom() {
        val bottomSpace = when {
            videoControls?.isMenuVisible() == true -> videoControls?.getMenuHeight() ?: 0
            else -> 0
        }
        controlsCommands?.changeSkipIntroBntMarginBottom(bottomSpace)
    }

    /**
     * Skipped while trick play runs; the delay matches the fade length so focus lands after the
     * controls have appeared, and accessibility focus is also sent only on leanback Android TV.
     */
    private fun focusPlayButton() {
        if (currentControls?.isTrickPlayRunning == false)
            currentControls?.getPlayPauseButton()?.let {
                it.postDelayed(
                    {
                        it.requestFocus()
                        if (context.packageManager.hasLeanbackFeature() && context.packageManager.isAndroidTv())
                            it.sendAccessibilityFocus()
                    },
                    ANIMATION_DURATION_MILLIS
                )
            }
    }

    /**
     * Both sets share the same action, menu and visibility listeners, so a tap produces the same
     * command whichever set is current; the seek bar exists only on the video set and skip-promo
     * only on the ad set.
     */
    private fun setupListeners() {
        videoControls?.setControlActionsListener(controlsActionsListener)
        videoControls?.setMenuInteractionListener(onMenuInteractionListener)
        videoControls?.setMenuVisibilityChangedListener(onMenuVisibilityChangedListener)
        videoControls?.setProgressListener(seekBarProgressListener)

        adControls?.setMenuInteractionListener(onMenuInteractionListener)
        adControls?.setControlActionsListener(controlsActionsListener)
        adControls?.setMenuVisibilityChangedListener(onMenuVisibilityChangedListener)
        adControls?.setActionsListener(adControlsActionsListener)
    }

    private fun hideSkipIntroButton() {
        controlsCommands?.changeSkipIntroBntVisibility(false)
    }

    /**
     * Does not force the button on; it reruns the window check at the stored currentPosition.
     */
    private fun showSkipIntroButton() {
        checkIfSkipIntroShouldBeShown(currentPosition)
    }

    /**
     * Runs only while the current controls exist and their menu is closed. Example with intro
     * 30–90 s: outside the window the marker resets to 35, so the button shows from 30 to 34 s and
     * hides at 35 s; if the controls are shown at 50 s, the next check moves the marker to 55, so
     * the button shows again until 54 s.
     */
    private fun checkIfSkipIntroShouldBeShown(position: Long) {
        if (currentControls?.isMenuVisible() == false) {
            skipIntroModel?.let { model ->
                val timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(position)
                val introStartTime = model.introStartTime
                val introEndTime = model.introEndTime
                if (timeInSeconds >= introStartTime && timeInSeconds < introEndTime) {
                    // The flag is cleared here so only the first check after a show extends the
                    // window; later checks leave the marker alone.
                    if (interactWithControlls) { //controls have been shown since the last check
                        interactWithControlls = false
                        introTimeVisibility = timeInSeconds + AUTO_HIDE_SECOND_SKIP_INTRO_BUTTON
                    }
                    if (timeInSeconds < introTimeVisibility) {
                        setSkipButtonMarginBottom()
                        controlsCommands?.changeSkipIntroBntVisibility(true)
                    }else {
                        hideSkipIntroButton()
                    }
                } else {
                    //reset trigger marker to start of intro + AUTO_HIDE_SECOND_SKIP_INTRO_BUTTON
                    introTimeVisibility = model.introStartTime + AUTO_HIDE_SECOND_SKIP_INTRO_BUTTON
                    hideSkipIntroButton()
                }
            }
        }
    }

    /**
     * Picks a visibility: with trick play running, main and meta are hidden; with the menu open on
     * a non-leanback device, only the menu is shown; otherwise everything is shown. The host is
     * told afterwards.
     */
    private fun showPlaybackControls() {
        isControlsShowing = true
        when {
            currentControls?.isTrickPlayRunning == true -> {
                currentControls?.setControlsVisibility(ControlsVisibility.MAIN_AND_META_HIDDEN)
            }
            currentControls?.isMenuVisible() == true && !context.packageManager.hasLeanbackFeature() -> {
                currentControls?.setControlsVisibility(ControlsVisibility.ONLY_MENU)
            }
            else -> currentControls?.setControlsVisibility(ControlsVisibility.ALL_VISIBLE)
        }
        controlsCommands?.onControlsShown(
            context.packageManager.hasLeanbackFeature(),
            isAccessibilityServiceEnabled(context)
        )
    }

    /**
     * The flag and visibility are applied only in onAnimationEnd, after the alpha reaches 1.
     */
    private fun showPlaybackControlsWithAnimation() {
        currentControls?.fadeTo(
            1f,
            ANIMATION_DURATION_MILLIS,
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    showPlaybackControls()
                }
            }
        )
    }

    /**
     * onControlsSwitched is called on both the outgoing and the incoming set; passing null leaves
     * isHideControllerEnabled as it was.
     */
    private fun updateCurrentControls(newControls: Controls?) {
        currentControls?.onControlsSwitched()
        currentControls = newControls
        if (newControls != null) {
            isHideControllerEnabled = if (newControls is AdControls) newControls.isAbleToHide() else true
        }
        currentControls?.onControlsSwitched()
    }

    /**
     * Toggles the menu on the current set and records whether the settings icon caused it, for use
     * when the menu is hidden.
     */
    fun changeMenuState(isSettingsIcon: Boolean? = false) {
        isClickCC = isSettingsIcon.isTrue()
        when {
            currentControls?.isMenuVisible() == true -> currentControls?.hideMenu()
            else -> currentControls?.showMenu()
        }
        interactionListener?.onInteractedWithControls(isSettingsIcon)
    }

    /**
     * Backward and forward restart the auto-hide timer so the controls stay up after a skip;
     * play/pause passes true to onInteractedWithControls.
     */
    private val controlsActionsListener = object : PlaybackControlsActionsListener {
        override fun onBackwardBtnClicked() {
            resetAutoHide()
            controlsCommands?.backward()
            interactionListener?.onInteractedWithControls()
        }

        override fun onChromeCastBtnClicked() {
            interactionListener?.onInteractedWithControls()
        }

        override fun onCloseBtnClicked() {
            controlsCommands?.closePlayer()
        }

        override fun onCloseButtonVisibilityChanged(view: View, visibility: Boolean) {
            controlsCommands?.onCloseButtonVisibilityChanged(view, visibility)
        }

        override fun onForwardBtnClicked() {
            resetAutoHide()
            controlsCommands?.forward()
            interactionListener?.onInteractedWithControls()
        }

        override fun onPlayPauseBtnClicked() {
            controlsCommands?.playPause()
            interactionListener?.onInteractedWithControls(true)
        }
    }

    private val adControlsActionsListener = object : AdControls.AdControlsActionsListener {
        override fun onSkipPromoClicked() {
            controlsCommands?.skipPromo()
        }
    }

    /**
     * With an accessibility service on a leanback device that is not Fire TV, each progress change
     * is committed at once through seekingFinished instead of waiting for onStopTrackingTouch.
     */
    private val seekBarProgressListener = object : SeekBarProgressListener {
        override fun onProgressChanged(progress: Long, fromUser: Boolean) {
            seekProgress = progress

            if (isAccessibilityServiceEnabled(context) && context.packageManager.hasLeanbackFeature() && !context.packageManager.isFireTv()) {
                seekingFinished()
            }
        }

        override fun onStartTrackingTouch() {
            seekingStarted()
        }

        override fun onStopTrackingTouch() {
            seekingFinished()
        }
    }

    /**
     * seekProgress starts at the current position, so a seek with no progress change commits the
     * same spot; auto-hide stays off until the seek ends.
     */
    private fun seekingStarted() {
        isSeekInProgress = true
        seekProgress = currentPosition
        currentControls?.setControlsVisibility(ControlsVisibility.MAIN_AND_META_HIDDEN)
        disableControlsAutoHide()
        controlsCommands?.seekingStarted(seekProgress)
        interactionListener?.onInteractedWithControls()
    }

    /**
     * The flag is cleared first so progress updates resume; showControls and
     * enableControlsAutoHide(true) both restart the full auto-hide timeout.
     */
    private fun seekingFinished() {
        isSeekInProgress = false
        showControls(false)
        enableControlsAutoHide(true)
        controlsCommands?.seekingFinished(seekProgress)
        interactionListener?.onInteractedWithControls()
    }

    /**
     * Counterpart of showPlaybackControls; hides every part and tells the host.
     */
    private fun hidePlaybackControls() {
        isControlsShowing = false
        currentControls?.setControlsVisibility(ControlsVisibility.ALL_HIDDEN)
        controlsCommands?.onControlsHidden(
            context.packageManager.hasLeanbackFeature(),
            isAccessibilityServiceEnabled(context)
        )
    }

    /**
     * The flag and visibility change only when the fade to 0 ends.
     */
    private fun hidePlaybackControlsWithAnimation() {
        currentControls?.fadeTo(
            0.0f,
            ANIMATION_DURATION_MILLIS,
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    hidePlaybackControls()
                }
            }
        )
    }

    /**
     * Without resetTimer this only sets the flag, so the controls hide only if a message is
     * already queued or the timer is reset later.
     */
    fun enableControlsAutoHide(resetTimer: Boolean) {
        autoHideEnabled = true
        if (resetTimer) {
            resetAutoHide()
        }
    }

    /**
     * The weak reference keeps a queued message from holding the controller alive; if the
     * controller is gone, or auto-hide is off at delivery, nothing happens.
     */
    class MediaHandler(controller: ControlsController) :
        Handler(Looper.getMainLooper()) {

        private val controllerWeakReference: WeakReference<ControlsController> = WeakReference(controller)

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                AUTO_HIDE_MESSAGE_CODE -> {
                    val controller = controllerWeakReference.get()
                    if (controller != null && controller.autoHideEnabled) {
                        // Not forced, so the hide still needs isHideControllerEnabled and
                        // isControlsShowing.
                        controller.hideControls(true, false)
                    }
                }
            }
        }
    }

    /**
     * Menu selections are passed straight to the commands, except the menu button, which toggles
     * the menu here.
     */
    private val onMenuInteractionListener = object : OnMenuInteractionListener {
        override fun onAudioTrackSelected(locale: String) {
            controlsCommands?.selectAudioTrack(locale)
        }

        override fun onDisableCaptionsClicked() {
            controlsCommands?.disableCaptions()
        }

        override fun onEnableCaptionsClicked(locale: String) {
            controlsCommands?.enableCaptions(locale)
        }

        override fun onMenuButtonClicked(isSettingsIcon: Boolean?) {
            changeMenuState(isSettingsIcon)
        }

        override fun onMenuButtonFocused(isFocused: Boolean) {
            currentControls?.updateMenuButtonState(isFocused)
        }

        override fun onWatchFromBeginClicked() {
            controlsCommands?.startVideoFromBeginning()
        }
    }

    /**
     * Auto-hide is off while the menu is open and restarts with a full timeout when it closes.
     */
    private val onMenuVisibilityChangedListener = object : BaseMenuComponent.OnMenuVisibilityChangedListener {
        override fun onHidden() {
            // Only on non-leanback devices are the controls re-shown after the menu closes, and
            // only there is the CC interaction reported.
            if (!context.packageManager.hasLeanbackFeature()) {
                showControls(false)
                if (isClickCC) {
                    isClickCC = false
                    interactionListener?.onInteractedWithCC()
                }
            }
            currentControls?.menuHidden()
            enableControlsAutoHide(true)
            controlsCommands?.onMenuHidden()
        }

        override fun onShown() {
            // Opening the video menu on a non-leanback device pauses playback; in every other case
            // only the skip-intro button is hidden.
            if (!context.packageManager.hasLeanbackFeature() && videoControls is VideoControls) {
                controlsCommands?.pausePlayback()
            } else {
                hideSkipIntroButton()
            }
            currentControls?.menuShown()
            disableControlsAutoHide()
        }
    }

    /**
     * The hide flag is reset before the forced hide, so the restored video controls can hide
     * again.
     */
    fun adBreakCompleted() {
        isHideControllerEnabled = true
        hideControls(false, true)
        updateCurrentControls(videoControls)
        adControls?.adCompleted()

        val isAccessibilityEnabled = isAccessibilityServiceEnabled(context)
        // Without an accessibility service, the video controls stay hidden after the break.
        if (isAccessibilityEnabled) showControls(false)
        val chTtsMessage =
            resources.getAccessibilityTitle("ad_break_ended") ?: context.getString(R.string.ad_break_ended)
        tts?.speak(chTtsMessage, TextToSpeech.QUEUE_FLUSH, Bundle(), null)

        if (isAccessibilityServiceEnabled(context)) {
            if (context.packageManager.hasLeanbackFeature() && context.packageManager.isAndroidTv()) {
                // The ad play button is made unfocusable so that focus moves to the video play
                // button.
                adControls?.getPlayPauseButton()?.isFocusable = false
                focusPlayButton()
            }
        }
    }

    /**
     * Forces the current set off without a fade, switches to the ad set, then shows it at once.
     */
    fun adBreakStarted(adBreakDuration: Long) {
        hideControls(false, true)
        updateCurrentControls(adControls)
        showControls(false)

        adControls?.setAdBreakDuration(adBreakDuration)
        val title =
            resources.getAccessibilityTitle("ad_break_started") ?: context.getString(R.string.ad_break_started)
        val endsIn = resources.getAccessibilityTitle("ends_in") ?: context.getString(R.string.ends_in)
        val time = with(DateFormatter) { formatUtcTime(adBreakDuration, getDurationPattern(adBreakDuration)) }
        // The spoken text joins the parts as title, comma, then "ends in" and the formatted
        // duration; QUEUE_FLUSH drops any speech still queued.
        tts?.speak(title + ", " + endsIn + " " + time, TextToSpeech.QUEUE_FLUSH, Bundle(), null)

        if (isAccessibilityServiceEnabled(context)) {
            if (context.packageManager.hasLeanbackFeature() && context.packageManager.isAndroidTv()) {
                // The ad play button becomes focusable here so focusPlayButton can focus it;
                // adBreakCompleted turns this off again.
                adControls?.getPlayPauseButton()?.isFocusable = true
                focusPlayButton()
            }
        }
    }

    fun adPaused() {
        adControls?.setStatePaused()
    }

    /**
     * leftTime and duration go to the time label; countDownProgress drives a separate countdown.
     */
    fun adProgressChanged(leftTime: Long, duration: Long, countDownProgress: Long) {
        adControls?.setAdCountDownProgress(countDownProgress)
        adControls?.setCurrentTime(leftTime, duration)
    }

    fun adResumed() {
        adControls?.setStatePlaying()
    }

    /**
     * Fills the ad set with the ad's info and duration and marks it as playing.
     */
    fun adStarted(duration: Long, adBreakInfo: AdBreakInfo) {
        adControls?.setAdInfo(adBreakInfo)
        adControls?.setAdDuration(duration)
        adControls?.setStatePlaying()
        adControls?.adStarted()
    }

    /**
     * Only showControls reads this; the skip-intro check at its end still runs when showing is
     * blocked.
     */
    fun allowControlsShowing(isAllow: Boolean) {
        isShowControllerEnabled = isAllow
    }

    fun captionsReceived() {
        videoControls?.setMenuBtnVisible(true)
    }

    fun captionsStateChanged(enabled: Boolean) {
        videoControls?.setCaptionsState(enabled)
        adControls?.setCaptionsState(enabled)
    }

    /**
     * Uses the default animated show and hide.
     */
    fun changeControlsVisibilityState() {
        if (isControlsShowing) {
            hideControls()
        } else {
            showControls()
        }
    }

    /**
     * Also removes any queued message, so a timer started earlier cannot fire later.
     */
    fun disableControlsAutoHide() {
        autoHideEnabled = false
        mediaHandler.removeMessages(AUTO_HIDE_MESSAGE_CODE)
    }

    fun getCurrentControls(): Controls? = currentControls

    /**
     * 12 s with an accessibility service enabled, otherwise 3 s.
     */
    private fun getControlsAutoHideTimeout() = when {
        isAccessibilityServiceEnabled(context) -> CONTROLS_VISIBILITY_TTS_ENABLED_TIMEOUT
        else -> CONTROLS_VISIBILITY_DEFAULT_TIMEOUT
    }

    /**
     * Does nothing unless hiding is allowed and the controls are showing, or force is set; ad
     * controls are never faded, and the menu is closed as well.
     */
    fun hideControls(animate: Boolean = true, force: Boolean = false) {
        val isAdControlled = currentControls is AdControls
        if ((isHideControllerEnabled && isControlsShowing) || force) {
            if (animate && !isAdControlled) {
                hidePlaybackControlsWithAnimation()
            } else {
                hidePlaybackControls()
            }
            currentControls?.hideMenu()
        }
    }

    /**
     * Shows the controls again only for ads or when an accessibility service is enabled; focus is
     * requested on leanback devices that are not Fire TV.
     */
    fun loadingFinished() {
        isLoading = false
        val isAccessibilityServiceEnabled = isAccessibilityServiceEnabled(context)
        if (currentControls is AdControls || isAccessibilityServiceEnabled) {
            showControls(false)
            if (isAccessibilityServiceEnabled && context.packageManager.hasLeanbackFeature() && !context.packageManager.isFireTv() ) {
                currentControls?.requestFocus()
            }
        }
    }

    /**
     * Forced hide without a fade; isLoading then blocks showControls until loadingFinished.
     */
    fun loadingStarted() {
        isLoading = true
        hideControls(false, true)
    }

    /**
     * Drops every controls reference, so later calls do nothing until setup runs again; TTS is
     * stopped and shut down.
     */
    fun release() {
        videoControls?.release()
        adControls?.release()
        currentControls?.release()
        currentControls = null
        videoControls = null
        adControls = null
        isSeekInProgress = false
        tts?.stop()
        tts?.shutdown()
    }

    fun removeAdMarker(markerPosition: Float) {
        videoControls?.removeAdMarker(markerPosition)
    }

    /**
     * Removes the queued message first so only one is ever pending, then restarts the full
     * timeout.
     */
    fun resetAutoHide() {
        mediaHandler.removeMessages(AUTO_HIDE_MESSAGE_CODE)
        val message: Message = mediaHandler.obtainMessage(AUTO_HIDE_MESSAGE_CODE)
        mediaHandler.sendMessageDelayed(
            message,
            getControlsAutoHideTimeout()
        )
    }

    /**
     * The running flag makes showPlaybackControls hide main and meta and stops focusPlayButton
     * from moving focus.
     */
    fun scrubbingStarted() {
        currentControls?.isTrickPlayRunning = true
        currentControls?.setTrickPlayMode(true)
    }

    fun setAdMarkers(adMarkers: List<Float>) {
        videoControls?.setAdMarkers(adMarkers)
    }

    /**
     * Each accepted update also reruns the skip-intro window check.
     */
    fun setCurrentProgress(position: Long, isRewinding: Boolean = false) {
        if (!isSeekInProgress) {
            currentPosition = position
            videoControls?.setCurrentTime(position, isRewinding)
            checkIfSkipIntroShouldBeShown(position)
        }
    }

    /**
     * This overload updates the time label and position but does not run the skip-intro check.
     */
    fun setCurrentProgress(timeInMillis: Long, formattedTime: String) {
        if (!isSeekInProgress) {
            currentPosition = timeInMillis
            videoControls?.setCurrentTime(timeInMillis, formattedTime)
        }
    }

    fun setLiveProgram(data: LiveProgram) {
        videoControls?.setLiveProgramData(data)
    }

    fun setSkipInfoModel(skipIntroModel: SkipIntroModel) {
        this.skipIntroModel = skipIntroModel
    }

    fun setStateFastForward() {
        currentControls?.isTrickPlayRunning = true
        currentControls?.setTrickPlayMode(false)
        videoControls?.setStateFastForward()
    }

    /**
     * Shows the controls with a fade; showControls also restarts the timer, so paused controls
     * still auto-hide unless auto-hide is off.
     */
    fun setStatePaused() {
        showControls()
        currentControls?.setStatePaused()
    }

    /**
     * Restarts the auto-hide timer.
     */
    fun setStatePlaying() {
        currentControls?.setStatePlaying()
        enableControlsAutoHide(true)
    }

    /**
     * Same as fast forward, but sets the rewind state on the video controls.
     */
    fun setStateRewind() {
        currentControls?.isTrickPlayRunning = true
        currentControls?.setTrickPlayMode(false)
        videoControls?.setStateRewind()
    }

    fun setVideoDuration(duration: Long) {
        videoControls?.setDuration(duration)
    }

    fun setVideoMetadata(data: VideoData) {
        videoControls?.setVideoData(data)
    }

    /**
     * The video set starts as current without onControlsSwitched being called; each call wires the
     * listeners and may create a new TTS.
     */
    fun setup(
        newVideoControls: Controls?,
        newAdControls: AdControls?,
        controlsActionsCommands: ControlsActionsCommands,
        interactionListener: InteractionListener
    ) {
        videoControls = newVideoControls
        adControls = newAdControls
        this.interactionListener = interactionListener
        controlsCommands = controlsActionsCommands
        currentControls = newVideoControls
        setupListeners()
        initTTS()
    }

    /**
     * Gated by isShowControllerEnabled, isLoading and the host's up-next state; the skip-intro
     * check at the end runs even when the show is blocked.
     */
    fun showControls(animate: Boolean = true, withFocus: Boolean = true) {
        if (isShowControllerEnabled && (!isLoading)) {
            val isUpNextVisible = controlsCommands?.isUpNextVisible() == true

            if (!isUpNextVisible) {
                if (!interactWithControlls) interactWithControlls = true

                if (animate) {
                    showPlaybackControlsWithAnimation()
                } else {
                    showPlaybackControls()
                }

                // Focus moves to play/pause only when the controls were hidden before this call.
                if (withFocus && (!isControlsShowing)) {
                    focusPlayButton()
                }

                resetAutoHide()
            }
        }

        showSkipIntroButton()
    }

    /**
     * needResetMode decides whether trick-play mode is also switched off on the controls.
     */
    fun trickPlayFinished(needResetMode: Boolean) {
        currentControls?.isTrickPlayRunning = false
        if (needResetMode) currentControls?.setTrickPlayMode(false)
    }

    /**
     * Implemented by the host player: receives playback commands and notices about control
     * visibility, menu and seeking.
     */
    interface ControlsActionsCommands {
        fun backward()
        fun forward()
        fun skipPromo()
        fun onCloseButtonVisibilityChanged(view: View, isVisible: Boolean)
        fun playPause()
        fun changeSkipIntroBntVisibility(isVisible: Boolean)
        fun changeSkipIntroBntMarginBottom(bottomMargin: Int)
        fun seekingStarted(progress: Long)
        fun seekingFinished(progress: Long)
        fun selectAudioTrack(locale: String)
        fun enableCaptions(locale: String)
        fun disableCaptions()
        fun startVideoFromBeginning()
        fun onControlsHidden(isLeanback: Boolean, accessibilityEnabled: Boolean)
        fun onMenuHidden()
        fun pausePlayback()
        fun onControlsShown(isLeanback: Boolean, accessibilityEnabled: Boolean)
        fun isUpNextVisible(): Boolean
        fun closePlayer()
    }

    /**
     * Told about user interaction; onInteractedWithCC fires only after a settings-icon menu closes
     * on non-leanback devices.
     */
    interface InteractionListener {
        fun onInteractedWithControls(isSettingsIcon: Boolean? = false)
        fun onInteractedWithCC()
    }

    companion object {
        /**
         * Auto-hide delays in milliseconds; the longer one applies while an accessibility service
         * is enabled.
         */
        private const val CONTROLS_VISIBILITY_DEFAULT_TIMEOUT: Long = 3000
        private const val CONTROLS_VISIBILITY_TTS_ENABLED_TIMEOUT: Long = 12000
        /**
         * Used for both the fades and the focus delay.
         */
        const val ANIMATION_DURATION_MILLIS = 200L
        /**
         * Seconds the skip button shows: added to the intro start for its first showing, and to the
         * current time after each showing of the controls.
         */
        private const val AUTO_HIDE_SECOND_SKIP_INTRO_BUTTON = 5
        /**
         * Message code used for posting and removing the auto-hide message.
         */
        private const val AUTO_HIDE_MESSAGE_CODE = 1
    }
}
