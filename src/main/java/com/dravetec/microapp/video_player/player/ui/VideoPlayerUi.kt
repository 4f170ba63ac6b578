/*
 * Describes the video player's views that an implementation supplies: the screen component, the
 * controls for ads, livestreams and on-demand video, the resume or restart overlay and the up-next
 * controls. The outer methods create or inflate each part, from a Context or into a parent
 * ViewGroup. Callers then work through the returned interfaces rather than through a layout's
 * views. Nullable views may be absent, so callers check each one. The only behaviour written here
 * is the overlay's enableLoadingMode default.
 */
package com.dravetec.microapp.video_player.player.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.components.animatedButton.CountDownButton
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.Icon
import com.dravetec.components.image.Image
import com.dravetec.components.list.ListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.loader.Loader
import com.dravetec.components.progress_view.ProgressBar
import com.dravetec.components.swimlane.HorizontalSwimlane
import com.dravetec.components.text.Text
import com.dravetec.microapp.video_player.databinding.ProgressSeekbarLayoutBinding
import com.dravetec.microapp.video_player.model.AdBreakInfo
import com.dravetec.microapp.video_player.model.SkipIntroModel
import com.dravetec.microapp.video_player.model.style.ControlsStyle
import com.dravetec.microapp.video_player.player.components.DurationBar
import com.dravetec.microapp.video_player.player.components.VideoPlayerWrapper
import com.dravetec.microapp.video_player.player.ui.base.BaseVideoPlayerComponent

interface VideoPlayerUi {
    /**
     * Controls shown over an ad; the nullable buttons and views must be null-checked before use.
     */
    interface AdControls {
        fun applyAdCountDownStyle(controlsStyle: ControlsStyle)
        fun canHideAdControls(): Boolean
        fun changeVisibility(isControlsVisible: Boolean, isSkipPromoVisible: Boolean)
        val adCountdown: View
        val closeBtn: Button?
        val closeBtnModel: ButtonModel
        val chromeCastView: MediaRouteButton?
        val durationBar: DurationBar
        val menu: View?
        val pauseBtnModel: ButtonModel
        val playBtnModel: ButtonModel
        val playPauseBtn: Button?
        val rootView: View
        val skipBtn: Button?
        fun setAdBreakDuration(duration: Long)
        fun setAdDuration(duration: Long)
        fun setAdInfo(adBreakInfo: AdBreakInfo)
        fun setCountdownProgress(progress: Long)
        fun setCurrentTime(currentTime: Long, duration: Long)
    }

    /**
     * Controls for a live stream: instead of main controls and a duration bar they carry a live
     * icon, schedule and time-to-end texts, and an optional progress layout binding.
     */
    interface LivestreamControls {
        val chromeCastView: MediaRouteButton?
        val closeBtnModel: ButtonModel
        val closeView: Button?
        val liveView: Icon
        val menu: View?
        val menuView: Button
        val metaData: MetaData
        val progressLayout: ProgressSeekbarLayoutBinding?
        val rootView: ViewGroup
        val scheduleTimeView: Text?
        val timeToEndView: Text?
        fun setLiveIcon()
        fun setMenuIcon(enabled: Boolean)
        /**
         * Takes three texts; the on-demand form in VideoControls also takes a description.
         */
        fun updateMetadata(showTitle: String?, episodeTitle: String?, videoLabel: String?)
    }

    /**
     * The kinds of loader an implementation can report through loaderMode below.
     */
    enum class LoaderMode {
        DEFAULT,
        RESUME_RESTART
    }

    /**
     * The play, pause, rewind and forward views are non-null here; only the MainControls reference
     * itself is optional in VideoControls.
     */
    interface MainControls {
        val forwardBtnModel: ButtonModel
        val forwardView: Button
        val playPauseBtnModel: ButtonModel
        val playPauseView: Button
        val rewindBtnModel: ButtonModel
        val rewindView: Button
        val rootView: ViewGroup
        fun setPaused()
        fun setPlaying()
    }

    /**
     * Only the video label view is non-null; the show and episode title views may be absent.
     */
    interface MetaData {
        val episodeTitleView: Text?
        val rootView: ViewGroup
        val showTitleView: Text?
        val videoLabelView: Text
    }

    /**
     * Overlay holding restart and resume buttons, a loader, a progress bar and episode texts, all
     * optional but the root.
     */
    interface ResumeRestartOverlay {
        val backgroundView: Image?
        val episodeTitleView: Text?
        val loader: Loader?
        val progressBarView: ProgressBar?
        val restartView: Button?
        val resumeView: Button?
        val rootView: ViewGroup
        val videoLabelView: Text?
        val isLoading: Boolean

        /**
         * Swaps the two buttons against the loader, skipping any view that is null. Example: true
         * leaves restart and resume INVISIBLE and the loader VISIBLE, with focus untouched; false
         * shows both buttons, hides the loader and moves focus to resume. INVISIBLE rather than
         * GONE keeps each view's space, so the layout does not shift.
         */
        fun enableLoadingMode(isLoading: Boolean) {
            // While loading, the buttons are hidden and the loader is shown
            val restartView = restartView
            if (restartView != null) {
                restartView.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
            }
            var resumeView = resumeView
            if (resumeView != null) {
                resumeView.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
            }
            val loader = loader
            if (loader != null) {
                loader.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
            }
            // Focus is asked for only after resume has been made VISIBLE, since an invisible view
            // cannot take it.
            if (!isLoading) {
                resumeView = this.resumeView
                if (resumeView != null) {
                    resumeView.requestFocus()
                }
            }
        }
    }

    /**
     * Controls for the next episode, whose watchNextBtn counts down; the timer can be configured,
     * started, paused, resumed and cancelled, and read back through currentTimerNextCountDown.
     */
    interface UpNextControls {
        fun cancelWatchNextCountDown()
        /**
         * The seconds may be null; what null does is up to the implementation.
         */
        fun configureWatchNextCountDownTimerInSeconds(seconds: Long?)
        fun currentTimerNextCountDown(): Long
        val nextEpisodeTitle: Text?
        val rootView: ViewGroup
        val watchCreditsBtn: Button
        val watchNextBtn: CountDownButton
        fun pauseWatchNextCountDown()
        fun resumeWatchNextCountDown()
        /**
         * Written out in full because inside VideoPlayerUi the short name UpNextControls means
         * this nested interface, not the component class.
         */
        fun startWatchNextCountDown(upNextActionsCallback: com.dravetec.microapp.video_player.player.components.up_next.UpNextControls.UpNextActionsCallback?)
    }

    /**
     * Controls for on-demand video: optional main controls, duration bar and metadata, plus a TV
     * action button with its own paused and playing setters.
     */
    interface VideoControls {
        val chromeCastView: MediaRouteButton?
        val closeBtn: Button?
        val closeBtnModel: ButtonModel
        val durationBar: DurationBar?
        val mainControls: MainControls?
        val menu: View?
        val metaData: MetaData?
        val rootView: ViewGroup
        val tvActionBtnModel: ButtonModel
        val tvActionView: Button?
        fun setMenuIcon(enabled: Boolean)
        fun setTvActionBtnPausedState()
        fun setTvActionBtnPlayingState()
        /**
         * Like the livestream form, but with a description as a fourth text.
         */
        fun updateMetadata(showTitle: String?, episodeTitle: String?, videoLabel: String?, description: String?)
    }

    /**
     * The whole player screen: the fragment container and player wrapper, an optional ad frame and
     * web view, end cards, up-next controls and the skip button, with state setters that callers
     * drive.
     */
    interface VideoPlayerComponent {
        val adFrame: ViewGroup?
        val closeBtn: Button?
        val container: FragmentContainerView
        val endCardList: ListComponent?
        val endCardSubtitle: Text?
        val endCardSwimlane: HorizontalSwimlane?
        val endCardTitle: Text?
        val layout: View
        /**
         * A plain FrameLayout, unlike the ResumeRestartOverlay that createRestartResumeOverlay
         * returns.
         */
        val resumeRestartOverlay: FrameLayout
        val rootView: ConstraintLayout
        /**
         * The full name is needed, as at startWatchNextCountDown, since the nested UpNextControls
         * shadows it.
         */
        val upNextControls: com.dravetec.microapp.video_player.player.components.up_next.UpNextControls
        val videoPlayerWrapper: VideoPlayerWrapper
        val webView: WebView?
        fun handleInteractedControlCC()
        fun handleUserInteractedWithControls(interacted: Boolean?)
        fun handleWatchCreditsClick()
        fun hideEndCard()
        fun hideIfShowingCC()
        fun hideUpNext()
        fun isUpNextButtonEnded(): Boolean
        fun isUpNextVisible(): Boolean
        fun release()
        fun setActionsListener(actionsListener: BaseVideoPlayerComponent.UIActionsListener)
        fun setSkipButtonMarginBottom(marginBottom: Int)
        fun setSkipButtonVisibility(visible: Boolean)
        fun setStatePaused()
        fun setStatePlaying()
        fun setupSkipButton(skipIntroModel: SkipIntroModel)
        fun setupSkipButtonClickLister(onClick: () -> Unit)
        /**
         * The mobile end card takes the imported ListModel plus a title and subtitle; the OTT form
         * below takes the list-of-lists ListModel, written out in full since the two types share a
         * name.
         */
        fun showMobileEndCard(listModel: ListModel, title: String?, subtitle: String?)
        fun showOttEndCard(listModel: com.dravetec.components.list_of_lists.ott.model.ListModel)
        fun showUpNext()
        fun showUpNextIfClickCC()
    }

    /**
     * Built from a Context, unlike the inflate methods below, which inflate into the given parent.
     */
    fun createRestartResumeOverlay(context: Context): ResumeRestartOverlay
    fun createUpNextControls(context: Context): UpNextControls
    val loaderMode: LoaderMode
    fun inflateAdControls(controlsRoot: ViewGroup): AdControls
    fun inflateLiveStreamControls(viewGroup: ViewGroup): LivestreamControls
    fun inflateVideoControls(viewGroup: ViewGroup): VideoControls
    /**
     * The parent is nullable here, unlike in the other inflate methods.
     */
    fun inflateVideoPlayerComponent(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): VideoPlayerComponent
}
