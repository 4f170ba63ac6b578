/*
 * Ad-break overlay for the video player. Each constructor inflates the ad layout into this view,
 * binds its children and applies the branded text color to the ad label and counter. The player
 * first calls setDuration, then calls setCurrentTime repeatedly; each call redraws the progress
 * bar and the remaining-time counter from the stored duration. Captions are toggled locally via
 * captionsEnabled and reported to the CaptionListener given through setCaptionsListener. Controls
 * states 0, 2 and 3 all map to hidden.
 */
package com.meltanix.mobile.ui.basecomponents.playback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravetec.core.AppClass;
import com.dravetec.core.ui.videoplayer.Controls;
import com.dravetec.core.ui.videoplayer.callbacks.CaptionListener;
import com.meltanix.mobile.R;
import com.meltanix.mobile.ui.ChromeCastButton;
import com.meltanix.mobile.ui.basecomponents.chromecast.ChromeCastController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MobileVideoAdControls extends Controls {

    @BindView(R.id.ad_progress_bar)
    MobileProgressBar progressBar;
    @BindView(R.id.ad_counter)
    TextView adCounter;
    @BindView(R.id.iv_ad_play_pause_icon)
    ImageView playPauseIcon;
    @BindView(R.id.cc)
    ImageView closedCaptions;
    @BindView(R.id.castToDeviceAdControls)
    ChromeCastButton castToDeviceAdControls;
    @BindView(R.id.imaAdProgress)
    RelativeLayout imaAdProgressContainer;
    @BindView(R.id.ad_label)
    TextView tvAdLabel;

    private long duration;
    private boolean captionsEnabled;
    private CaptionListener captionListener;

    public MobileVideoAdControls(Context context) {
        super(context);
        setupViews();
    }

    public MobileVideoAdControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public MobileVideoAdControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    public MobileVideoAdControls(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews();
    }

    /**
     * Called at the end of every constructor; the bound view fields stay null until this has run,
     * so no other method may be used before construction finishes.
     */
    private void setupViews() {
        // Passing this as the root attaches the inflated layout directly to this FrameLayout-based
        // view.
        View rootView = FrameLayout.inflate(getContext(), R.layout.layout_mobile_ad_controls, this);
        ButterKnife.bind(rootView);
        // Color.parseColor throws IllegalArgumentException if the configured primary text color is
        // not a color string it accepts, and that would fail construction.
        tvAdLabel.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor()));
        adCounter.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor()));

        ChromeCastController.get().setupMediaRouteButton(getContext(), castToDeviceAdControls);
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
    public void setCaptionsState(boolean enabled) {
        // The flag is stored before tinting so that getCaptionsState and the next click see the
        // new value. The icon is tinted white when captions are on and gray when they are off.
        captionsEnabled = enabled;
        if (enabled) {
            closedCaptions.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        } else {
            closedCaptions.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        }
    }

    @OnClick(R.id.cc)
    public void onCaptionsClick() {
        // A listener must already be set through setCaptionsListener. The listener is told about
        // the opposite of the current state, and only then is the local state flipped to match.
        if (captionsEnabled) {
            captionListener.onCaptionsDisabled();
        } else {
            captionListener.onCaptionsEnabled();
        }

        setCaptionsState(!captionsEnabled);
    }

    @Override
    public void setDuration(long duration) {
        // Kept only to compute progress and remaining time in setCurrentTime, so it must be set
        // before position updates begin.
        this.duration = duration;
    }

    @Override
    public void setCurrentTime(long ms, boolean showLoader, boolean showAutoAdvance) {
        progressBar.setProgress(MobileProgressBar.timeToProgress(ms, duration));
        // The counter shows duration minus ms as m:ss. Using UTC stops the device time zone from
        // shifting the value; for example, duration 30000 and ms 12500 give 17500 ms, shown as
        // "0:17". The minutes field only counts from 0 to 59 because the pattern has no hours.
        SimpleDateFormat formatter = new SimpleDateFormat(getPattern(), Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        adCounter.setText(formatter.format(new Date(duration - ms)));
    }

    @Override
    public void setControlsVisibility(int controlsState) {
        // State 1 passes through unchanged and states 0, 2 and 3 become 0. Any other value is
        // ignored and leaves visibility as it was.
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
        // Only VISIBLE counts; INVISIBLE and GONE both return false.
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setCaptionsListener(CaptionListener captionListener) {
        this.captionListener = captionListener;
    }

    @Override
    public boolean getCaptionsState() {
        return captionsEnabled;
    }

    @Override
    public boolean isRelatedSwimLaneVisible() {
        // The ad overlay has no related-videos lane, so this is always false.
        return false;
    }

    @Override
    public ViewGroup getImaAdProgressContainer() {
        return imaAdProgressContainer;
    }

    @Override
    public void hideAdsCounter() {
        // The base behavior runs first, then the counter and its label are hidden together so
        // neither is left showing alone.
        super.hideAdsCounter();
        adCounter.setVisibility(View.GONE);
        tvAdLabel.setVisibility(View.GONE);
    }

    @Override
    public void showAdsCounter() {
        super.showAdsCounter();
        adCounter.setVisibility(View.VISIBLE);
        tvAdLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Minutes without leading zero, then two-digit seconds; used only by setCurrentTime.
     */
    private String getPattern() {
        return "m:ss";
    }
}
