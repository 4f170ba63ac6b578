/*
 * Plays one video with its controls, ads, live programme, up next, skip intro and casting, and
 * closes by popping the back stack or finishing the activity. The collaborators are resolved
 * lazily. onCreateView inflates the UI, and onViewCreated wires listeners and observers and then
 * loads the video's data unless it survived recreation. Each videoPlayerData value runs
 * onVideoDataLoaded, which sets up the controllers and ends in playVideo; onlineVideoReloaded goes
 * to playVideo alone. The callback objects below route player, ad, key, trick-play and UI events
 * between PlaybackController, ControlsController and the view model, sharing uiComponent,
 * videoPlayerModel and isLive, and onDestroyView releases them all.
 */
package com.dravetec.microapp.video_player.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.brightcove.player.model.DeliveryType
import com.brightcove.player.model.Source
import com.brightcove.player.model.SourceCollection
import com.brightcove.player.model.Video
import com.brightcove.ssai.SSAIComponent
import com.dravetec.casting.CastingManager
import com.dravetec.casting.CastingManagerImpl
import com.dravetec.core.analytics.model.AdBreakPosition
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.Messages
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.NavigationAction
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.presentation.model.ErrorMessageModel
import com.dravetec.core.utils.SingleEvent
import com.dravetec.domain.model.video.VideoJson
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.AdBreakInfo
import com.dravetec.microapp.video_player.model.ScreenProtection
import com.dravetec.microapp.video_player.model.VideoPlayerModel
import com.dravetec.microapp.video_player.player.components.VideoPlayerWrapper
import com.dravetec.microapp.video_player.player.components.up_next.UpNextControls
import com.dravetec.microapp.video_player.player.helpers.AudioFocusHelper
import com.dravetec.microapp.video_player.player.helpers.ImmersiveModeHelper
import com.dravetec.microapp.video_player.player.keyevents.KeyEventsControllerImpl
import com.dravetec.microapp.video_player.player.trickplay.TrickPlayController
import com.dravetec.microapp.video_player.player.trickplay.TrickPlayType
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import com.dravetec.microapp.video_player.player.ui.base.BaseVideoPlayerComponent
import com.dravetec.microapp.video_player.player.voiceassist.VoiceAssistController
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.util.concurrent.TimeUnit

/**
 * The video player screen: the route "video-player" builds it with the screen's navigation. The
 * view model loads the video's data; the player UI's wrapper holds the video view, which
 * PlaybackController drives, and the controls, which ControlsController drives.
 */
class VideoPlayerComponent : Fragment(), VideoPlayerKoinComponent {

    /**
     * Each collaborator comes from its numbered VideoPlayerComponentInject helper, called with
     * this fragment and cast to its type; nothing is resolved until first use.
     */
    private val stylingHelper by lazy { VideoPlayerComponentInject1(this, null, null)() as VideoPlayerStylingHelper }
    private val screenProtection by lazy { VideoPlayerComponentInject2(this, null, null)() as ScreenProtection }
    private val castingManager by lazy { VideoPlayerComponentInject3(this, null, null)() as CastingManager }
    private val fragmentRouter by lazy { VideoPlayerComponentInject4(this, null, null)() as FragmentRouter }
    private val videoPlayerUi by lazy { VideoPlayerComponentInject6(this, null, null)() as VideoPlayerUi }
    private val voiceAssistController by lazy { VideoPlayerComponentInject8(this, null, null)() as VoiceAssistController }
    private val keyEventsController by lazy { VideoPlayerComponentInject9(this, null, null)() as KeyEventsControllerImpl }
    private val playbackController by lazy { VideoPlayerComponentInject10(this, null, null)() as PlaybackController }
    private val trickPlayController by lazy { VideoPlayerComponentInject11(this, null, null)() as TrickPlayController }
    private val controlsController by lazy { VideoPlayerComponentInject12(this, null, null)() as ControlsController }
    private val livestreamController by lazy { VideoPlayerComponentInject13(this, null, null)() as LivestreamController }
    private val immersiveModeHelper by lazy { VideoPlayerComponentInject14(this, null, null)() as ImmersiveModeHelper }
    private val audioFocusHelper by lazy { VideoPlayerComponentInject15(this, null, null)() as AudioFocusHelper }
    private val amcnResources: AmcnResources by inject()

    /**
     * Read from the arguments at every access; requireArguments throws when the fragment was built
     * without them, which newInstance avoids.
     */
    private val navigation: ScreenNavigation
        get() = requireArguments().getSerializable(SCREEN_NAVIGATION_KEY) as ScreenNavigation

    /**
     * Created on first use, which is also when navigation is read for the view model's parameters.
     */
    internal val viewModel by lazy {
        VideoPlayerComponentViewModel2(
            this, null, VideoPlayerComponentViewModel1(this), null, { parametersOf(navigation) },
        )() as VideoPlayerViewModel
    }

    /**
     * Set in onCreateView, cleared in onDestroyView.
     */
    private var uiComponent: VideoPlayerUi.VideoPlayerComponent? = null
    /**
     * The model last handed to playVideo, even when it held nothing playable; up next and
     * completion read it.
     */
    private var videoPlayerModel: VideoPlayerModel? = null
    /**
     * False when the metadata is missing; it decides whether livestreamController hears about play
     * and pause.
     */
    private var isLive = false
    /**
     * At most one error dialog is open: a new error dismisses the old one.
     */
    private var errorDialog: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = videoPlayerUi.inflateVideoPlayerComponent(inflater, container)
        uiComponent = component
        component.rootView.setBackgroundColor(stylingHelper.getScreenBackgroundColor())
        return component.layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FLAG_SECURE is added only when protection is enabled, but onDestroyView clears it either
        // way.
        if (screenProtection.enabled) requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        immersiveModeHelper.enterImmersiveMode(requireActivity().window)
        // The screen flag and immersive mode are applied even if no UI component was inflated.
        val component = uiComponent ?: return
        component.setActionsListener(uiActionsListener)
        // The close button may be absent; where it exists, it closes the player just as back does.
        component.closeBtn?.setOnClickListener { closePlayer() }
        component.videoPlayerWrapper.apply {
            showLoading()
            setKeyEventsController(keyEventsController)
            setPlayerClickListener(object : VideoPlayerWrapper.OnPlayerClickListener {
                override fun changePlaybackControlsState() = controlsController.changeControlsVisibilityState()
            })
        }
        // Key commands are wired before any video loads and removed again in onDestroyView.
        keyEventsController.setKeyEventsCommandsListener(keyEventsCommands)
        keyEventsController.setCurrentControlsListener { controlsController.getCurrentControls() }
        trickPlayController.setup(trickPlayActions)
        castingManager.setListener(castingSessionListener)
        // Loaded data runs the full setup; a reloaded online video only goes through playVideo,
        // and the controllers stay as they are.
        viewModel.videoPlayerData.observe(viewLifecycleOwner, VideoPlayerComponentSamObserver0(::onVideoDataLoaded))
        viewModel.onlineVideoReloaded.observe(viewLifecycleOwner, VideoPlayerComponentSamObserver0(::playVideo))
        viewModel.thumbnails.observe(viewLifecycleOwner, VideoPlayerComponentSamObserver0 { component.videoPlayerWrapper.setThumbnails(it) })
        viewModel.dataError.observe(viewLifecycleOwner, VideoPlayerComponentSamObserver0(::showError))
        // The connection error is wrapped in a fresh SingleEvent so that showError, which takes
        // each event's content once, shows it.
        viewModel.internetConnectionError.observe(viewLifecycleOwner, VideoPlayerComponentSamObserver0 { event ->
            event.getContentIfNotHandled()?.let { showError(SingleEvent(ErrorMessageModel(message = it.localizedMessage, throwable = it))) }
        })
        // Sign-in opens the "auth" screen in place of this one, in the parent's container.
        viewModel.showMvpdAuthScreen.observe(viewLifecycleOwner, VideoPlayerComponentSamObserver0 { event ->
            event.getContentIfNotHandled()?.let { openRoute(AUTH_SCREEN_NAME, null) }
        })
        // applySkipPromo returns early while no video model exists, so a flag that arrives before
        // loading is applied again in onVideoDataLoaded.
        viewModel.featureFlags.observe(viewLifecycleOwner, VideoPlayerComponentSamObserver0 { applySkipPromo() })
        // After recreation with a model still in the view model, nothing reloads: LiveData hands
        // its last videoPlayerData to the new observer, which sets up the new view.
        if (savedInstanceState == null || viewModel.videoPlayerModel == null) viewModel.loadVideoData()
    }

    override fun onResume() {
        super.onResume()
        voiceAssistController.resume(requireContext())
    }

    override fun onPause() {
        voiceAssistController.pause(requireContext())
        // Playback pauses whenever the fragment leaves the resumed state, before the base class
        // pauses.
        playbackController.pausePlayback()
        super.onPause()
    }

    override fun onDestroyView() {
        // Release runs in this order, all before super: the dialog, then the controllers, then the
        // key listeners, then the UI, and the window flags last.
        errorDialog?.dismiss()
        playbackController.release()
        controlsController.release()
        livestreamController.release()
        trickPlayController.release()
        voiceAssistController.release()
        audioFocusHelper.release()
        // The current-controls lambda, which reads controlsController, is replaced with
        // VideoPlayerComponentRelease1, and the commands listener is removed.
        keyEventsController.setCurrentControlsListener(VideoPlayerComponentRelease1)
        keyEventsController.setKeyEventsCommandsListener(null)
        uiComponent?.release()
        uiComponent = null
        // Without an activity, the window is left as it is.
        activity?.window?.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            immersiveModeHelper.exitImmersiveMode(it)
        }
        super.onDestroyView()
    }

    /** The first load of the video's data: the controls and the player are set up for it. */
    private fun onVideoDataLoaded(model: VideoPlayerModel) {
        val component = uiComponent ?: return
        // Runs before wrapper.setup, so the controls properties passed there already carry the
        // user's skip-promo flag.
        applySkipPromo()
        val wrapper = component.videoPlayerWrapper
        isLive = model.metadata?.isLive == true
        // The controllers are tied to the controls only once the wrapper reports them initialized;
        // both the video controls and the ad controls get a cast button.
        wrapper.setup(isLive, object : VideoPlayerWrapper.OnControlsInitializedCallback {
            override fun onControlsInitialized() {
                controlsController.setup(wrapper.videoControls, wrapper.adControls, controlsCommands, interactionListener)
                castingManager.setupCastButton(requireContext().applicationContext, wrapper.getVideoControlsCastingButton())
                castingManager.setupCastButton(requireContext().applicationContext, wrapper.getAdControlsCastingButton())
            }
        }, model.controlsProperties)
        // hasUpNext is true exactly when the model has an up-next model.
        playbackController.setup(
            videoView = wrapper.getVideoView(),
            isLive = isLive,
            hasUpNext = model.upNextModel != null,
            webView = component.webView,
            interactiveAdFrame = component.adFrame,
            videoActionsCallback = videoActions,
            adActionsCallback = adActions,
        )
        voiceAssistController.setup(requireContext(), wrapper.getVideoView().eventEmitter)
        // Only a live video whose metadata names a channel gets the live programme.
        model.metadata?.channel?.takeIf { isLive }?.let { channel -> setupLiveProgram(channel) }
        model.upNextModel?.let { upNext ->
            component.upNextControls?.apply {
                setup(upNext)
                setActionsCallback(upNextActions)
            }
        }
        // The intro's end is in seconds: introEndTime 90 makes the skip button seek to 90000 ms.
        model.videoData?.skipIntroModel?.let { skipIntro ->
            controlsController.setSkipInfoModel(skipIntro)
            component.setupSkipButton(skipIntro)
            component.setupSkipButtonClickLister { playbackController.seekToPosition(TimeUnit.SECONDS.toMillis(skipIntro.introEndTime)) }
        }
        // Playback starts only after every controller above is set up.
        playVideo(model)
    }

    /** The user's skip-promo flag goes into the video's controls properties; ad controls already set up take it by a new setup. */
    private fun applySkipPromo() {
        // Nothing changes without a model or a flag value, or when the properties already match
        // the flag.
        val properties = viewModel.videoPlayerModel?.controlsProperties ?: return
        val enabled = viewModel.featureFlags.value?.skipPromoAds ?: return
        if (properties.isSkipPromoEnabled == enabled) return
        // The flag is written into the model's own properties object, so later setups read it too.
        // For example, a true flag over false sets the property and sets up the ad controls again
        // under their tag.
        properties.isSkipPromoEnabled = enabled
        uiComponent?.videoPlayerWrapper?.adControls?.let { it.setup(it.tag.toString(), properties) }
    }

    /** The live stream's controls show the programme now on its channel, from the TV guide, and the time to its end. */
    private fun setupLiveProgram(channel: String) {
        // When the current programme ends, the next one is loaded from its end time; stream
        // progress goes to the controls with its time-left text.
        livestreamController.setup(object : LivestreamController.LivestreamActionsListener {
            override fun onCurrentLiveProgramFinished(programEndTimeSeconds: Long) =
                viewModel.loadNextLiveProgram(channel, programEndTimeSeconds)

            override fun onStreamProgressChanged(progressMillis: Long, timeLeftMessage: String) =
                controlsController.setCurrentProgress(progressMillis, timeLeftMessage)
        })
        viewModel.liveProgram.observe(viewLifecycleOwner, VideoPlayerComponentSamObserver0 {
            controlsController.setLiveProgram(livestreamController.setupAndProcessLiveProgram(it))
            // The programme can arrive after playback has started, so livestreamController is told
            // at that point; otherwise setPlaying tells it.
            if (playbackController.isVideoPlaying) livestreamController.playbackStarted()
        })
        viewModel.nextLiveProgram.observe(viewLifecycleOwner, VideoPlayerComponentSamObserver0 {
            controlsController.setLiveProgram(livestreamController.setupAndProcessNextProgram(it))
        })
        viewModel.loadLiveProgram(channel)
    }

    /** Hands the video to the player, through the SSAI plug-in when its source carries a VMAP. */
    private fun playVideo(model: VideoPlayerModel) {
        // Stored before the checks below, so a model without video data or a video still becomes
        // the current one.
        videoPlayerModel = model
        val videoData = model.videoData ?: return
        playbackController.setVideoMetadata(videoData)
        controlsController.setVideoMetadata(videoData)
        // A ready Video is used as it is; otherwise the service JSON is converted. With neither,
        // nothing plays.
        val video = model.video ?: model.videoJson?.toVideo() ?: return
        val videoView = uiComponent?.videoPlayerWrapper?.getVideoView() ?: return
        // A source with a VMAP is handed to a new SSAIComponent over the same view; any other
        // video is added to the view directly.
        if (video.hasVmap()) {
            SSAIComponent(requireContext(), videoView).processVideo(video)
        } else {
            videoView.add(video)
        }
        // Audio focus is requested once the video has been handed over, whether or not the overlay
        // follows.
        audioFocusHelper.requestAudioFocus()
        val resumePosition = videoData.playbackStartTime
        // The overlay appears only for a previously watched video with a position above 0, and
        // only if the argument is not true. With playbackStartTime 0, or the argument set,
        // playback starts at once.
        if (videoData.isPreviouslyWatched && resumePosition > 0 &&
            arguments?.getBoolean(DISABLE_RESUME_RESTART_ARG) != true
        ) {
            showResumeRestartOverlay(model, resumePosition)
        } else {
            playbackController.startOrResumePlayback()
        }
    }

    /** The playback service's video as the player's: its id, name, duration and sources (with their VMAP). */
    private fun VideoJson.toVideo(): Video {
        // Entries that are not maps, or that have no string src, are dropped.
        val sources = (videoObject?.get("sources") as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().mapNotNull { source ->
            val url = source["src"] as? String ?: return@mapNotNull null
            val properties = HashMap<String, Any>()
            // Every string-keyed, non-null entry is copied, so a vmap entry reaches the Source and
            // hasVmap finds it.
            source.forEach { (key, value) -> if (key is String && value != null) properties[key] = value }
            properties["url"] = url
            // The type is checked before the URL: "application/x-mpegURL" or a .m3u8 URL gives
            // HLS; a type containing lowercase "dash" or a .mpd URL gives DASH; anything else
            // gives MP4.
            properties["deliveryType"] = when {
                (source["type"] as? String)?.contains("mpegurl", ignoreCase = true) == true || url.contains(".m3u8") -> DeliveryType.HLS
                (source["type"] as? String)?.contains("dash") == true || url.contains(".mpd") -> DeliveryType.DASH
                else -> DeliveryType.MP4
            }
            Source(properties)
        }
        val properties = HashMap<String, Any>()
        // Each field is set only when present; a duration of 1234.7 becomes 1234.
        getId()?.let { properties["id"] = it }
        (videoObject?.get("name") as? String)?.let { properties["name"] = it }
        (videoObject?.get("duration") as? Number)?.let { properties["duration"] = it.toInt() }
        // Sources are grouped into one SourceCollection per delivery type.
        return Video(properties, sources.groupBy { it.deliveryType }.mapValues { (type, list) -> SourceCollection(list.toSet(), type) })
    }

    /**
     * True when any source in any collection has a vmap property.
     */
    private fun Video.hasVmap() = sourceCollections.values.any { collection -> collection.sources.any { it.properties["vmap"] != null } }

    /** Offers to resume at the saved position or to start again; the video waits paused. */
    private fun showResumeRestartOverlay(model: VideoPlayerModel, resumePosition: Long) {
        val container = uiComponent?.resumeRestartOverlay ?: return
        val overlay = videoPlayerUi.createRestartResumeOverlay(requireContext())
        // The container is emptied first, so only one overlay is ever shown.
        container.removeAllViews()
        container.addView(overlay.rootView)
        container.visibility = View.VISIBLE
        overlay.episodeTitleView?.text = model.videoData?.title
        // A missing title falls back to the app's string resource.
        overlay.resumeView?.setCaption(amcnResources.getTitle(Messages.RESUME) ?: getString(R.string.resume))
        overlay.restartView?.setCaption(amcnResources.getTitle(Messages.RESTART) ?: getString(R.string.restart))
        overlay.enableLoadingMode(false)
        // Playback waits for a choice: either button hides the overlay and starts at the saved
        // position or at 0.
        val hide = { container.visibility = View.GONE; container.removeAllViews() }
        overlay.resumeView?.setOnClickListener {
            hide()
            playbackController.startVideoFromPosition(resumePosition)
        }
        overlay.restartView?.setOnClickListener {
            hide()
            playbackController.startVideoFromPosition(0)
        }
    }

    private fun showError(event: SingleEvent<ErrorMessageModel>) {
        // Each event is shown once. Loading stops, and the dialog can only be left by OK, which
        // closes the player.
        val error = event.getContentIfNotHandled() ?: return
        uiComponent?.videoPlayerWrapper?.hideLoading()
        errorDialog?.dismiss()
        errorDialog = AlertDialog.Builder(requireContext())
            .setTitle(error.title)
            .setMessage(error.message)
            .setPositiveButton(android.R.string.ok) { _, _ -> closePlayer() }
            .setCancelable(false)
            .show()
    }

    private fun closePlayer() {
        // With nothing on the parent's back stack, closing finishes the activity.
        if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack() else activity?.finish()
    }

    private fun openRoute(screenName: String, contentUrl: String?, route: NavigationRouteModel? = null) {
        // The new screen replaces this fragment in its own container of the parent fragment
        // manager.
        fragmentRouter.open(
            screenName = screenName,
            contentUrl = contentUrl,
            navigationAction = NavigationAction.Replace,
            fragmentManager = parentFragmentManager,
            containerId = id,
            contentId = route?.contentId,
            screenDesignType = route?.screenDesignType,
            microAppType = route?.microAppType,
        )
    }

    private val videoActions = object : PlaybackController.VideoActionsCallback {
        override fun onPlaybackErrorOccurred(errorText: String, error: Throwable?) =
            showError(SingleEvent(ErrorMessageModel(message = errorText, throwable = error)))

        override fun onChangeLoadingState(isLoading: Boolean) {
            if (isLoading) controlsController.loadingStarted() else controlsController.loadingFinished()
        }

        // The duration reaches both the controls and trick play before the first progress value is
        // shown.
        override fun onVideoReadyToPlay(videoDuration: Long, videoProgress: Long) {
            controlsController.setVideoDuration(videoDuration)
            trickPlayController.setVideoDuration(videoDuration)
            controlsController.setCurrentProgress(videoProgress)
        }

        override fun onVideoStarted(
            videoProgress: Long,
            duration: Long,
            speed: Float,
            hasAds: Boolean,
            publishedAt: Long?,
            isLive: Boolean,
        ) {
            setPlaying(true)
            // Each start also starts the view model's concurrency heartbeat and reports progress
            // to analytics.
            viewModel.startConcurrencyMonitoringHeartBeat()
            viewModel.analytics.trackPlaybackProgress(videoProgress, duration, speed, hasAds, publishedAt, isLive)
        }

        override fun onVideoProgressUpdated(videoProgress: Long, videoDuration: Long, isFastForward: Boolean) {
            controlsController.setCurrentProgress(videoProgress)
            trickPlayController.setCurrentContentPosition(videoProgress)
            // Progress is saved on every update, together with isLive.
            viewModel.saveVideoProgress(isLive, videoProgress, videoDuration)
        }

        override fun onVideoPlayed(videoProgress: Long, videoDuration: Long) {
            setPlaying(true)
            viewModel.analytics.setVideoDuration(videoDuration)
        }

        override fun onVideoPaused(videoProgress: Long) = setPlaying(false)

        override fun onVideoCompleted() {
            setPlaying(false)
            viewModel.analytics.onVideoCompleted()
            // At the end, controls are shown only when no up next follows; with up next,
            // onCreditsStarted has already shown it.
            if (videoPlayerModel?.upNextModel == null) controlsController.showControls()
        }

        override fun onVideoStopped(videoProgress: Long, duration: Long, isTrailerPlaying: Boolean) {
            // A trailer's position is not saved.
            if (!isTrailerPlaying) viewModel.saveVideoProgress(isLive, videoProgress, duration)
        }

        override fun onBufferingStarted() {
            uiComponent?.videoPlayerWrapper?.showLoading()
        }

        override fun onBufferingStopped() {
            uiComponent?.videoPlayerWrapper?.hideLoading()
        }

        override fun onVideoSourceSet() {
            // Thumbnails load once the source is set, from the video's image.
            viewModel.videoPlayerModel?.videoData?.image?.let { viewModel.loadThumbnails(it) }
        }

        override fun onCreditsStarted() {
            // The up-next panel appears when the credits start, and only when the model has up
            // next.
            if (videoPlayerModel?.upNextModel != null) uiComponent?.showUpNext()
        }

        override fun onCaptionsReceived() = controlsController.captionsReceived()

        override fun onCaptionsStateChanged(isEnabled: Boolean) = controlsController.captionsStateChanged(isEnabled)

        // A failed source asks the view model to reload; the result comes back through
        // onlineVideoReloaded to playVideo.
        override fun onSourceLoadingFailed() = viewModel.reload()
    }

    private fun setPlaying(isPlaying: Boolean) {
        // Live programme timing follows play and pause only for a live video; the controls and the
        // UI follow it in every case.
        if (isLive) if (isPlaying) livestreamController.playbackStarted() else livestreamController.playbackStopped()
        if (isPlaying) {
            controlsController.setStatePlaying()
            uiComponent?.setStatePlaying()
        } else {
            controlsController.setStatePaused()
            uiComponent?.setStatePaused()
        }
    }

    private val adActions = object : PlaybackController.AdActionsCallback {
        override fun onAdBreakStarted(stitchedPosition: Long, positionType: AdBreakPosition, duration: Long) {
            // The break's length goes to the controls; analytics get the stitched position and the
            // break type.
            controlsController.adBreakStarted(duration)
            viewModel.analytics.trackVideoProgress(stitchedPosition, positionType, duration)
        }

        override fun onAdStarted(positionType: AdBreakPosition, duration: Long, adTitle: String?, adInfo: AdBreakInfo?) {
            // Ad controls update only when ad info is given; analytics are tracked either way.
            adInfo?.let { controlsController.adStarted(duration, it) }
            viewModel.analytics.trackPlaybackEvent(positionType, duration, adTitle)
        }

        override fun onAdResumed() = controlsController.adResumed()

        override fun onAdPaused() = controlsController.adPaused()

        override fun onAdCompleted() = viewModel.analytics.endSession()

        override fun onAdErrorOccurred() = Unit

        override fun onAdBreakCompleted() {
            controlsController.adBreakCompleted()
            viewModel.analytics.clearUser()
        }

        override fun onAdMarkerCrossed(time: Float) = controlsController.removeAdMarker(time)

        override fun onAdMarkersReceived(markers: List<Float>) = controlsController.setAdMarkers(markers)

        override fun onAdProgressUpdated(progressBarPlayheadPosition: Long, adProgress: Long, countDown: Long) =
            controlsController.adProgressChanged(progressBarPlayheadPosition, adProgress, countDown)
    }

    /**
     * Control commands become playback, trick-play and UI calls; shown, hidden and menu events
     * change nothing here.
     */
    private val controlsCommands = object : ControlsController.ControlsActionsCommands {
        override fun backward() = playbackController.backward()
        override fun forward() = playbackController.forward()
        override fun skipPromo() = playbackController.skipCurrentAd()
        override fun onCloseButtonVisibilityChanged(view: View, isVisible: Boolean) = Unit
        override fun playPause() {
            playbackController.changePlaybackState()
        }
        override fun changeSkipIntroBntVisibility(isVisible: Boolean) {
            uiComponent?.setSkipButtonVisibility(isVisible)
        }
        override fun changeSkipIntroBntMarginBottom(bottomMargin: Int) {
            uiComponent?.setSkipButtonMarginBottom(bottomMargin)
        }
        // Seeking cancels any trick play, and the end of seeking moves the player to the chosen
        // position.
        override fun seekingStarted(progress: Long) = trickPlayController.cancelTrickPlay(false)
        override fun seekingFinished(progress: Long) = playbackController.seekToPosition(progress)
        override fun selectAudioTrack(locale: String) = playbackController.selectAudioTrack(locale)
        override fun enableCaptions(locale: String) = playbackController.enableCaptions(locale)
        override fun disableCaptions() = playbackController.disableCaptions()
        override fun startVideoFromBeginning() = playbackController.restartVideo()
        override fun onControlsHidden(isLeanback: Boolean, accessibilityEnabled: Boolean) = Unit
        override fun onMenuHidden() = Unit
        override fun pausePlayback() = playbackController.pausePlayback()
        override fun onControlsShown(isLeanback: Boolean, accessibilityEnabled: Boolean) = Unit
        // Reports false when no UI component exists.
        override fun isUpNextVisible(): Boolean = uiComponent?.isUpNextVisible() == true
        override fun closePlayer() = this@VideoPlayerComponent.closePlayer()
    }

    private val interactionListener = object : ControlsController.InteractionListener {
        override fun onInteractedWithControls(isSettingsIcon: Boolean?) {
            uiComponent?.handleUserInteractedWithControls(true)
        }

        override fun onInteractedWithCC() {
            uiComponent?.handleInteractedControlCC()
        }
    }

    /**
     * Back closes the player, and keyEventReceived resets the controls' auto-hide.
     */
    private val keyEventsCommands = object : KeyEventsControllerImpl.KeyEventsCommandsListener {
        override fun backward() = playbackController.backward()
        override fun forward() = playbackController.forward()
        // Rewind, fast forward and both scrubs start trick play; stopScrubbing jumps to the
        // position reached.
        override fun rewind() = trickPlayController.startTrickPlay(TrickPlayType.REWIND)
        override fun fastForward() = trickPlayController.startTrickPlay(TrickPlayType.FAST_FORWARD)
        override fun scrubForward() = trickPlayController.startTrickPlay(TrickPlayType.SCRUB_FORWARD)
        override fun scrubBackward() = trickPlayController.startTrickPlay(TrickPlayType.SCRUB_BACKWARD)
        override fun stopScrubbing() = trickPlayController.performJump()
        override fun stop() = playbackController.stopPlayback()
        override fun playPause() {
            playbackController.changePlaybackState()
        }
        override fun showControls() = controlsController.showControls()
        override fun hideControls() = controlsController.hideControls()
        override fun changeMenuState(visible: Boolean?) = controlsController.changeMenuState(visible)
        override fun menu() = controlsController.changeMenuState(true)
        override fun backPressed() = closePlayer()
        override fun keyEventReceived() = controlsController.resetAutoHide()
    }

    private val trickPlayActions = object : TrickPlayController.TrickPlayActionsListener {
        override fun onTrickPlayStarted(type: TrickPlayType) {
            // Trick play pauses the player; every type but REWIND shows the fast-forward state,
            // the scrubs included.
            playbackController.pausePlayback()
            if (type == TrickPlayType.REWIND) controlsController.setStateRewind() else controlsController.setStateFastForward()
        }

        override fun onTrickPlayProgressUpdated(progress: Long) = controlsController.setCurrentProgress(progress)

        override fun onTrickPlayFinished(progress: Long, type: TrickPlayType) {
            controlsController.trickPlayFinished(true)
            // Trick play is marked finished, then the player seeks to where it ended.
            playbackController.seekToPosition(progress)
        }
    }

    /** A cast session started from the cast button: the local player stops and the video loads on the cast device. */
    private val castingSessionListener = object : CastingManagerImpl.CastingSessionListener {
        override fun onSessionStarting() = Unit

        override fun onCastingSessionStarted() {
            // Local playback stops before the video's data is loaded again.
            playbackController.stopPlayback()
            viewModel.loadVideoData()
        }
    }

    private val upNextActions = object : UpNextControls.UpNextActionsCallback {
        override fun onWatchCreditsClicked() {
            uiComponent?.handleWatchCreditsClick()
        }

        override fun onWatchNextVideoClicked() {
            // Does nothing when the up-next button has no route.
            videoPlayerModel?.upNextModel?.watchNextVideoButton?.navigationRoute?.let { uiActionsListener.openNextVideo(it) }
        }
    }

    private val uiActionsListener = object : BaseVideoPlayerComponent.UIActionsListener {
        override fun openNextVideo(navRoute: NavigationRouteModel) {
            playbackController.stopPlayback()
            // the next video takes this one's place: closing it goes back to the screen before the player
            parentFragmentManager.popBackStack()
            // The route's microAppType names the screen, and its endpoint is the content URL.
            openRoute(navRoute.microAppType, navRoute.endpoint, navRoute)
        }

        override fun closePlayer() = this@VideoPlayerComponent.closePlayer()

        // These two methods pair visibility with auto-hide: controls stay shown while auto-hide is
        // off, and are hidden when it comes back on.
        override fun disableAutoHideAndShowControls() {
            controlsController.disableControlsAutoHide()
            controlsController.showControls()
        }

        override fun enableAutoHideAndHideControls() {
            controlsController.enableControlsAutoHide(true)
            controlsController.hideControls()
        }

        override fun pausePlayback() = playbackController.pausePlayback()
    }

    companion object {
        /**
         * newInstance stores the navigation under this key, and the navigation getter reads it
         * back.
         */
        const val SCREEN_NAVIGATION_KEY = "screen_navigation_key"
        /**
         * When true, the resume/restart overlay is skipped and playback starts at once.
         */
        const val DISABLE_RESUME_RESTART_ARG = "disable_resume_restart_arg"
        private const val AUTH_SCREEN_NAME = "auth"

        /**
         * Only the navigation is put into the arguments, so the resume/restart overlay stays
         * enabled.
         */
        fun newInstance(navigation: ScreenNavigation): VideoPlayerComponent =
            VideoPlayerComponent().apply {
                arguments = Bundle().apply { putSerializable(SCREEN_NAVIGATION_KEY, navigation) }
            }
    }
}
