/*
 * Main playback overlay. It shows play/pause, show and episode info, the duration bar, a captions
 * toggle, a cast button and an auto-advance prompt. The player reports position through
 * setCurrentTime. When showAutoAdvance is true and the position reaches activationTime, the
 * transport icons are swapped for Next Episode and Watch Credits buttons, and a one-second Timer
 * counts down from 5 on the UI thread. Reaching zero reports a passive selection and tapping Next
 * Episode reports an active one. Either of these, or tapping Watch Credits, runs
 * cancelAutoAdvance, which also clears activationTime, so the prompt needs setActivationTime again
 * before it can reappear. Seek, thumbnail and ad-point calls are forwarded to MobileDurationBar.
 */
package com.meltanix.mobile.ui.basecomponents.playback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravetec.core.AppClass;
import com.dravetec.core.analytics.listeners.VideoAnalyticsListener;
import com.dravetec.core.ui.fonts.CustomTextView;
import com.dravetec.core.ui.videoplayer.AdHelper;
import com.dravetec.core.ui.videoplayer.Controls;
import com.dravetec.core.ui.videoplayer.callbacks.CaptionListener;
import com.meltanix.mobile.MobileAppClass;
import com.meltanix.mobile.R;
import com.meltanix.mobile.ui.ChromeCastButton;
import com.meltanix.mobile.ui.basecomponents.chromecast.ChromeCastController;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MobileVideoControls extends Controls {

    @BindView(R.id.duration_bar)
    MobileDurationBar durationBar;
    @BindView(R.id.iv_play_pause_icon)
    ImageView playPauseIcon;
    @BindView(R.id.cc)
    ImageView closedCaptions;
    @BindView(R.id.show_name)
    TextView showName;
    @BindView(R.id.season_episode)
    TextView seasonEpisode;
    @BindView(R.id.episode_name)
    CustomTextView episodeName;
    @BindView(R.id.playback_info_container)
    LinearLayout mPlayerInfoContainer;
    @BindView(R.id.castToDeviceVideoControls)
    ChromeCastButton castToDeviceVideoControls;
    @BindView(com.meltanix.amcfullepisodes.R.id.sign_in_info)
    TextView signInInfo;
    @BindView(R.id.tvWatchCredits)
    CustomTextView tvWatchCredits;
    @BindView(R.id.tvNextEpisode)
    CustomTextView tvNextEpisode;
    @BindView(R.id.parentConstraintLayout)
    ConstraintLayout parentConstraintLayout;


    private CaptionListener captionListener;
    private boolean captionsEnabled;
    private MobileAutoAdvanceListener autoAdvanceListener;
    /**
     * Only stored here and returned by isRelatedSwimLaneVisible; the value comes from
     * setRelatedVideosVisible.
     */
    private boolean relatedVideosVisible = false;
    /**
     * 1000 ms, used both as the delay before the first tick and as the period between ticks.
     */
    private static final long AUTO_ADVANCE_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(1);
    /**
     * Seconds still shown on the Next Episode button: starts at 5, drops by one per visible tick,
     * and is reset to 5 by cancelAutoAdvance.
     */
    private int countdownSeconds = 5;
    /**
     * A non-null value marks a countdown in progress; checkAutoAdvance uses it to avoid starting a
     * second countdown on later position updates.
     */
    private TimerTask countdownTask = null;
    private Timer countdownTimer = null;
    /**
     * Playback position in ms at which the prompt appears; null disables the prompt.
     */
    private Long activationTime = null;

    public MobileVideoControls(Context context) {
        super(context);
        setupViews();
    }

    public MobileVideoControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public MobileVideoControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        View rootView = FrameLayout.inflate(getContext(), R.layout.layout_mobile_video_controls, this);
        ButterKnife.bind(rootView);

        MobileAppClass.Companion.getUiAdaptersProvider().provideColorsAdapter().setFullScreenPlayerInfoColors(seasonEpisode);
        showName.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor()));
        episodeName.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor()));

        ChromeCastController.get().setupMediaRouteButton(getContext(), castToDeviceVideoControls);

        // Next Episode and Watch Credits get their listeners set by hand here, while the captions
        // icon is wired through the @OnClick binding.
        tvNextEpisode.setOnClickListener(this::onNextEpisodeClick);
        tvWatchCredits.setOnClickListener(this::onWatchCreditsClick);
    }

    /**
     * The listener receives the remaining countdown in ms and the active type here, before
     * cancelAutoAdvance resets countdownSeconds to 5.
     */
    private void onNextEpisodeClick(View view) {
        // Without a listener the tap does nothing, and a running countdown keeps ticking.
        if (autoAdvanceListener != null) {
            autoAdvanceListener.onAutoAdvanceSelected(TimeUnit.SECONDS.toMillis(countdownSeconds), VideoAnalyticsListener.AutoAdvanceEventType.active);
            cancelAutoAdvance();
        }
    }

    private void onWatchCreditsClick(View view) {
        // Dismisses the prompt and restores the transport icons without notifying the listener, so
        // playback simply continues.
        cancelAutoAdvance();
    }

    public void setAutoAdvanceButtonsFullscreenState(boolean isFullScreen) {
        // The current constraints are cloned first so that only the start edge of Watch Credits
        // changes: in fullscreen it is pinned to the parent's start, otherwise to the end of
        // autoAdvanceGuideline.
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(parentConstraintLayout);
        if(isFullScreen){
            constraints.connect(R.id.tvWatchCredits,ConstraintSet.START,ConstraintSet.PARENT_ID,ConstraintSet.START);
        }else{
            constraints.connect(R.id.tvWatchCredits, ConstraintSet.START, R.id.autoAdvanceGuideline, ConstraintSet.END);
        }
        constraints.applyTo(parentConstraintLayout);
        parentConstraintLayout.requestLayout();
    }

    public void setActivationTime(Long activationTime) {
        // Measured in the same ms units as the positions given to setCurrentTime.
        // cancelAutoAdvance sets this back to null.
        this.activationTime = activationTime;
    }

    /**
     * Checks if the current video position has reached the auto advance activation time and shows the next episode button if so.
     */
    private void checkAutoAdvance(Long currentMs) {
        // With no listener, nothing happens even after the activation time has passed.
        if (autoAdvanceListener == null) {
            return;
        }

        // All three conditions must hold. For example, with activationTime 600000, an update at
        // 600200 starts the countdown, and later updates are skipped because countdownTask is now
        // set.
        if (activationTime != null && countdownTask == null && currentMs >= activationTime) {
            setPlayerControlsVisible(false);
            setAutoAdvanceButtonsVisible(true);
            // The first label shows the starting count (5) before any tick has run.
            tvNextEpisode.setText(String.format(this.getContext().getString(R.string.next_episode_countdown), countdownSeconds));
            autoAdvanceListener.showAutoAdvanceControls();

            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer runs tasks on its own background thread, so each tick is posted to
                    // this view to update widgets on the UI thread.
                    MobileVideoControls.this.post(() -> runCountdownTick());
                }

                private void runCountdownTick() {
                    // Ticks only count while both buttons are visible. After cancelAutoAdvance
                    // hides them, a tick already posted to the queue finds them hidden and does
                    // nothing.
                    if (MobileVideoControls.this.tvNextEpisode.getVisibility() == View.VISIBLE && MobileVideoControls.this.tvWatchCredits.getVisibility() == View.VISIBLE) {
                        countdownSeconds--;

                        // Starting from 5, the fifth visible tick (about five seconds) reaches 0.
                        // The listener then receives 0 ms with the passive type before everything
                        // is reset.
                        if (countdownSeconds == 0) {
                            autoAdvanceListener.onAutoAdvanceSelected(TimeUnit.SECONDS.toMillis(countdownSeconds), VideoAnalyticsListener.AutoAdvanceEventType.passive);
                            cancelAutoAdvance();
                        } else {
                            tvNextEpisode.setText(String.format(MobileVideoControls.this.getContext().getString(R.string.next_episode_countdown), countdownSeconds));
                        }
                    }
                }
            };

            // A new Timer is created for each countdown; cancelAutoAdvance cancels it and drops
            // the reference.
            countdownTimer = new Timer();
            countdownTimer.schedule(countdownTask, AUTO_ADVANCE_INTERVAL_MILLIS, AUTO_ADVANCE_INTERVAL_MILLIS);
        }
    }

    @OnClick(R.id.cc)
    public void onCaptionsClick() {
        // Same flow as the ad overlay: a listener must be set, it hears the opposite of the
        // current state, and then the local state flips.
        if (captionsEnabled) {
            captionListener.onCaptionsDisabled();
        } else {
            captionListener.onCaptionsEnabled();
        }

        setCaptionsState(!captionsEnabled);
    }

    /**
     * All three strings must be non-null because isEmpty is called on each, and an empty value
     * hides its view. The episode text itself is set by the player screen adapter according to
     * isShow, but its visibility depends only on whether the raw episodeName is empty.
     */
    public void setVideoData(String showName, String episodeName, String seasonEpisode, boolean isShow) {
        this.showName.setText(showName);
        this.showName.setVisibility(showName.isEmpty() ? GONE : VISIBLE);
        this.seasonEpisode.setText(seasonEpisode);
        this.seasonEpisode.setVisibility(seasonEpisode.isEmpty() ? GONE : VISIBLE);

        MobileAppClass.Companion.getUiAdaptersProvider().providePlayerScreenAdapter().setPlaybackInfo(isShow, this.episodeName, episodeName);
        this.episodeName.setVisibility(episodeName.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isRelatedSwimLaneVisible() {
        return relatedVideosVisible;
    }

    @Override
    public boolean isOptionsVisible() {
        return false;
    }

    @Override
    public void setStatePaused() {
        playPauseIcon.setImageResource(R.drawable.ic_play_circle);
        playPauseIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void setStatePlaying() {
        playPauseIcon.setImageResource(R.drawable.ic_pause_circle);
        playPauseIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDuration(long duration) {
        durationBar.setDuration(duration);
    }

    @Override
    public void setCurrentTime(long ms, boolean showLoader, boolean showAutoAdvance) {
        // The bar is updated on every call; the auto-advance check runs only when the caller
        // passes showAutoAdvance.
        durationBar.setCurrentTime(ms, showLoader);
        if (showAutoAdvance) {
            checkAutoAdvance(ms);
        }
    }

    @Override
    public void setTrickPlayMode(boolean enabled) {
        durationBar.setTrickPlayMode(enabled);
    }

    @Override
    public void setThumbnail(BitmapDrawable drawable) {
        durationBar.setThumbnail(drawable);
    }

    @Override
    public void setAdPoints(List<AdHelper.AdPoint> points) {
        durationBar.setAdPoints(points);
    }

    @Override
    public void setTrickPlayParams(long targetTime, int minHeight, BitmapDrawable thumbnail) {
        // The thumbnail and target position are set before trick-play mode is switched on.
        durationBar.setThumbnail(thumbnail);
        durationBar.setTrickPlayPosition(targetTime);
        setTrickPlayMode(true);
    }

    @Override
    public void setControlsVisibility(int controlsState) {
        // Same mapping as the ad overlay: 1 passes through, 0, 2 and 3 become 0, and other values
        // are ignored.
        switch (controlsState) {
            case 1:
                super.setControlsVisibility(1);
                break;
            case 0:
            case 2:
            case 3:
                super.setControlsVisibility(0);
                break;
        }
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setCaptionsListener(CaptionListener captionListener) {
        this.captionListener = captionListener;
    }

    @Override
    public void setCaptionsState(boolean enabled) {
        captionsEnabled = enabled;
        if (enabled) {
            closedCaptions.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        } else {
            closedCaptions.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public boolean getCaptionsState() {
        return captionsEnabled;
    }

    public void setMobileAutoAdvanceListener(MobileAutoAdvanceListener listener) {
        autoAdvanceListener = listener;
    }
    
    public void setRelatedVideosVisible(boolean isVisible) {
        relatedVideosVisible = isVisible;
    }

    public void setProgressListener(SeekBarProgressListener listener) {
        durationBar.setProgressListener(listener);
    }

    public void setTempPassIsActive(boolean isActive) {
        // Shows the sign-in info text only while the temp pass is active; otherwise it takes no
        // space (GONE).
        signInInfo.setVisibility(isActive ? View.VISIBLE : View.GONE);
    }

    private void setPlayerControlsVisible(boolean isVisible) {
        playPauseIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The rewind and forward icons are not bound fields, so they are looked up by id on each
        // call.
        findViewById(R.id.iv_rewind_icon).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_forward_icon).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setAutoAdvanceButtonsVisible(boolean isVisible) {
        tvNextEpisode.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        tvWatchCredits.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void cancelAutoAdvance() {
        // Works when no countdown is running, because both null checks then skip. Cancelling the
        // Timer stops any future ticks.
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        setPlayerControlsVisible(true);
        setAutoAdvanceButtonsVisible(false);

        // Restoring the count to 5, clearing the task and clearing activationTime lets a later
        // setActivationTime start a fresh countdown.
        countdownSeconds = 5;
        countdownTask = null;
        activationTime = null;
    }
}
