/*
 * Shows a compact bar for the video playing on a Cast device, with its artwork, titles, the target
 * device name, a play/pause toggle and a seek bar that marks ad cue points. All playback state is
 * read from the ChromeCastController singleton. onResume binds the current data and subscribes to
 * the event bus; onPause unsubscribes and stops the polling loop. While polling is active, a
 * Handler-posted runnable re-reads the position and duration every 200 ms. Bus events switch the
 * bar between shown and hidden, set the seek bar's ad or video mode, and flip the play/pause icon.
 * The icon shown is tracked only through the button's tag.
 */
package com.bellevik.amcapp.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.activity.VideoActivity;
import com.bellevik.amcapp.chromecast.ChromeCastController;
import com.bellevik.amcapp.chromecast.ChromecastData;
import com.bellevik.amcapp.chromecast.ChromecastEvent;
import com.bellevik.amcapp.controls.videoplayer.SeekbarScrubber;
import com.google.android.gms.cast.CastDevice;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChromecastPlayBarFragment extends Fragment {

    @Bind(R.id.playPauseButton)
    ImageButton                 mPlayButton;

    @Bind(R.id.seekBar)
    SeekbarScrubber             mSeekBar;

    @Bind(R.id.videoImageView)
    ImageView                   mVideoImageView;

    @Bind(R.id.titleView)
    TextView                    mTitleView;

    @Bind(R.id.subtitleView)
    TextView                    mSubtitleView;

    @Bind(R.id.seasonEpisodeView)
    TextView                    mSeasonEpisodeView;

    @Bind(R.id.castingView)
    TextView                    mCastingView;

    private Handler             handler     = new Handler();
    /**
     * The runnable checks this flag before rescheduling itself. Clearing it ends the loop after at
     * most one more run, without removing the posted callback.
     */
    private boolean             isControlsViewUpdating;
    /**
     * Kept so each polling tick can reapply the cue points to the seek bar. It is null until
     * setAdCuePoints is first called.
     */
    private ArrayList<Integer>  mCuePoints;
    /**
     * Reschedules itself, so the first run comes 100 ms after startUpdating and each later run
     * comes 200 ms after the previous one, for as long as isControlsViewUpdating stays true.
     */
    private Runnable            runnable    = new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateSeekBar();
                                                    mSeekBar.updateAdCuePoints(mCuePoints);
                                                    if (isControlsViewUpdating) {
                                                        handler.postDelayed(this, 200);
                                                    }
                                                }
                                            };

    public static ChromecastPlayBarFragment newInstance() {
        return new ChromecastPlayBarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chromecast_play_bar, container, false);

        // Binding must come before initUI, because initUI uses mSeekBar and mPlayButton.
        ButterKnife.bind(this, view);

        initUI();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The data is bound before subscribing, so any event that arrives afterwards refreshes an
        // already populated bar.
        bindDataToUI(ChromeCastController.getInstance().getVideoDataCasting());

        AMCApplication.EVENT_BUS.register(this);
    }

    /**
     * Chooses the seek bar mode from the controller's ad state, reloads the cue points and
     * restarts polling.
     */
    private void resumeSeekBar() {
        if (ChromeCastController.getInstance().isAdPlaying()) {
            switchToAdMode();
        } else {
            switchToVideoMode();
        }
        setAdCuePoints(ChromeCastController.getInstance().getCurrentAdCuePoints());
        startUpdating();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the mode, the cue points and the polling after a configuration change.
        resumeSeekBar();
    }

    @Override
    public void onPause() {
        super.onPause();

        AMCApplication.EVENT_BUS.unregister(this);

        // Only clears the flag, so a tick that is already queued still runs once.
        stopUpdating();
    }

    @OnClick(R.id.playPauseButton)
    void onPlayButtonClicked() {
        // The icon decides the command: with the pause icon showing, a tap pauses. The icon itself
        // changes only later, when the resulting Play or Pause event reaches onPlayButton.
        if (isPauseButtonDisplayed()) {
            ChromeCastController.getInstance().pause();
        } else {
            ChromeCastController.getInstance().play();
        }
    }

    @OnClick(R.id.tapView)
    public void onTapViewClicked() {
        // Does nothing when nothing is being cast; otherwise it opens the video screen for the
        // casting video's pid.
        if (ChromeCastController.getInstance().getVideoDataCasting() != null)
            startActivity(VideoActivity.newIntent(getActivity(), ChromeCastController.getInstance().getVideoDataCasting().getPid()));
    }

    /**
     * Flips the icon from its current tag rather than from the controller's state, so each Play or
     * Pause event toggles it exactly once.
     */
    public void onPlayButton() {
        if (isPauseButtonDisplayed()) {
            displayPlayButton();
        } else {
            displayPauseButton();
        }
    }

    public void bindDataToUI(ChromecastData videoData) {
        // The bar is shown only while connected and playing something; in every other case the
        // fragment is hidden through a transaction.
        if (ChromeCastController.getInstance().isConnected() && ChromeCastController.getInstance().isChromecastPlayingAnyVideo()) {

            getActivity().getSupportFragmentManager().beginTransaction().show(this).commit();

            // With null data, the artwork and text keep their previous values, but the button, cue
            // points and seek bar are still refreshed.
            if (videoData != null) {
                Picasso.with(getActivity())
                        .load(videoData.getImageUrl())
                        .into(mVideoImageView);

                mTitleView.setText(videoData.getTitle());

                mSubtitleView.setText(videoData.getShow());

                mSeasonEpisodeView.setText(videoData.getSeasonAndEpisode());

                CastDevice device = ChromeCastController.getInstance().getDevice();
                // Falls back to an empty device name when the controller has no device.
                mCastingView.setText(getString(R.string.chromecast_casting_to, device == null ? "" : device.getFriendlyName()));
            }

            if (ChromeCastController.getInstance().isPaused()) {
                displayPlayButton();
            } else {
                displayPauseButton();
            }

            setAdCuePoints(ChromeCastController.getInstance().getCurrentAdCuePoints());

            // resumeSeekBar chooses the mode again and also restarts polling; enableScrubber then
            // applies only outside ads.
            if (ChromeCastController.getInstance().isAdPlaying()) {
                switchToAdMode();
            } else {
                switchToVideoMode();
            }

            resumeSeekBar();

            if (!ChromeCastController.getInstance().isAdPlaying()) {
                enableScrubber();
            }

        } else {
            getActivity().getSupportFragmentManager().beginTransaction().hide(this).commit();
        }
    }

    /*
     * Helper Methods
     */
    private void initUI() {
        // The seek bar stays in loading mode until a bind or an event chooses ad or video mode.
        // Tag 0 marks the pause icon as showing.
        mSeekBar.setLoadingMode();
        mPlayButton.setTag(0);
    }

    private boolean isPauseButtonDisplayed() {
        // Unboxes the Integer tag, which initUI always sets before any click or event can read it.
        return ((int) (mPlayButton.getTag()) == 0);
    }

    private void displayPlayButton() {
        mPlayButton.setTag(1);
        mPlayButton.setImageResource(R.drawable.ic_player_ui_play);
    }

    private void displayPauseButton() {
        mPlayButton.setTag(0);
        mPlayButton.setImageResource(R.drawable.ic_player_ui_pause);
    }

    /**
     * In the shown code this does the same as switchToVideoMode.
     */
    public void enableScrubber() {
        mSeekBar.setSeekBarToVideoMode();
    }

    public void switchToAdMode() {
        mSeekBar.setSeekBarToAdsMode();
    }

    public void switchToVideoMode() {
        mSeekBar.setSeekBarToVideoMode();
    }

    public void switchToLoadingMode() {
        mSeekBar.setLoadingMode();
    }

    public void startUpdating() {
        isControlsViewUpdating = true;
        // The first tick runs after 100 ms; each call posts another run of the runnable.
        handler.postDelayed(runnable, 100);
    }

    public void setAdCuePoints(ArrayList<Integer> cuePoints) {
        // Stored so the polling loop can reapply the points, then applied and redrawn immediately.
        mCuePoints = cuePoints;
        mSeekBar.updateAdCuePoints(cuePoints);
        updateSeekBar();
    }

    public void stopUpdating() {
        isControlsViewUpdating = false;
    }

    private void updateSeekBar() {

        // Both long values are narrowed to int, so anything above Integer.MAX_VALUE wraps around.
        // The third argument to update is always 0.
        int totalDuration = (int) getCurrentStreamTotalDuration();
        int currentPosition = (int) getCurrentStreamPosition();

        mSeekBar.update(currentPosition, totalDuration, 0);
    }

    private long getCurrentStreamPosition() {
        return ChromeCastController.getInstance().getCurrentPosition();
    }

    private long getCurrentStreamTotalDuration() {
        return ChromeCastController.getInstance().getDuration();
    }

    /*
     * Event Bus
     */
    @Subscribe
    public void getMessage(ChromecastEvent event) {

        switch (event.eventType) {

            case StreamLoaded:
                // Cue points are set before the mode switch, so the video-mode bar shows them
                // straight away.
                setAdCuePoints(ChromeCastController.getInstance().getCurrentAdCuePoints());
                switchToVideoMode();
                enableScrubber();
                break;
            case ContentStarted:
                bindDataToUI(ChromeCastController.getInstance().getVideoDataCasting());
                break;
            case Play:
            case Pause:
                onPlayButton();
                break;
            case Disconnected:
            case Error:
            case ContentFinished:

                // mCuePoints is null until cue points are first set. Clearing the list leaves any
                // remaining polling tick with no ad markers to draw.
                if (mCuePoints != null)
                    mCuePoints.clear();

                // Hides the bar but stays registered on the bus, so a later ContentStarted or ad
                // event can show it again through bindDataToUI.
                getActivity().getSupportFragmentManager().beginTransaction().hide(this).commit();
                break;
            case AdBreaksLoaded:
                bindDataToUI(ChromeCastController.getInstance().getVideoDataCasting());
                break;
            case AdStarted:
                // Ad events refresh the bar only while something is playing, so they cannot show
                // the bar when playback has stopped.
                if (ChromeCastController.getInstance().isChromecastPlayingAnyVideo()) {
                    bindDataToUI(ChromeCastController.getInstance().getVideoDataCasting());
                    // bindDataToUI may end with enableScrubber, which sets video mode, so ad mode
                    // has to be set after it.
                    switchToAdMode();
                }
                break;
            case AdFinished:
                if (ChromeCastController.getInstance().isChromecastPlayingAnyVideo()) {
                    bindDataToUI(ChromeCastController.getInstance().getVideoDataCasting());
                    // Video mode is applied after the rebind, so the bar is in video mode
                    // whichever branch bindDataToUI took.
                    switchToVideoMode();
                }
                break;
            default:
                break;

        }
    }
}
