/*
 * Drives an on-screen control bar for a MediaPlayerControl: a play/pause button, a subtitle
 * toggle, a scrubber seek bar, a time label and a cast route button. After setMediaPlayerControl,
 * a Handler loop runs 100 ms later and then every 200 ms. Each pass refreshes the bar and label,
 * reports the position, percentage cue points and whole minutes to the callback, and hides the
 * controls five seconds after the last interaction. In ads mode the bar follows the seconds passed
 * to setAdProgress; in video mode it follows the stream's ad-free time. Views are looked up from
 * mRootView, so onCreateView must run before any UI method or the loop.
 */
package com.bellevik.amcapp.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.MediaRouteButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.chromecast.ChromeCastController;
import com.bellevik.amcapp.controls.videoplayer.SeekbarScrubber;
import com.rentario.android.Stream;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class VideoPlayerControlsFragment extends Fragment {

    /**
     * Converts player positions to ad-free time; while null, position and duration read as 0.
     */
    protected Stream mStream;
    /**
     * Mid-roll start times mapped to ad-free time; stays null until a stream is set.
     */
    private ArrayList<Integer> mAdCuePoints;
    private ImageButton mSubtitleButton;

    /**
     * Nulled by stopUpdating and recreated by startUpdating, so the loop can be restarted.
     */
    private Handler handler = new Handler();

    private SeekbarScrubber mSeekBar;

    private VideoPlayerControlsCallback mCallback;

    private ViewGroup mMediaPlayerControlView;
    private View mRootView;
    /**
     * Tracked apart from the view's actual visibility; showControls and hideControls act only when
     * this flag differs from the request.
     */
    private boolean mIsControlsViewVisible;
    private boolean isControlsViewUpdating;

    private MediaController.MediaPlayerControl mMediaPlayerControl;
    private TextView mTimeTextView;
    /**
     * Start of the five-second auto-hide window, reset by each show and button interaction; null
     * while hidden.
     */
    private Date mMadeVisibleTime;

    private MediaRouteButton mChromecastButton;

    /**
     * Starts true, but initUI calls setControlsToVideoMode, so it is false once the view exists.
     */
    private boolean mIsAdsMode = true;
    /**
     * Percentages not yet reported; entries are removed as they fire and the list is never
     * refilled here, so each is reported at most once per instance.
     */
    private ArrayList<Integer> mVideoProgressCuePoints = new ArrayList<Integer>() {{
        add(0);
        add(25);
        add(50);
        add(75);
        add(100);
    }};

    /**
     * Minutes already reported, in ascending order; trimmed when playback moves backwards.
     */
    private ArrayList<Integer> videoProgress = new ArrayList<>();

    /**
     * True while the user drags the thumb, so the loop does not move it under the finger.
     */
    private boolean mIsScrubbingBar;
    private SeekBarChangeListener seekBarChangeListener = new SeekBarChangeListener();
    /**
     * Latched from the first setAdProgress call after video mode resets it to 0.
     */
    private int mTotalAdsTimeInSeconds;
    private int mRemainingAdsTimeInSeconds;

    public VideoPlayerControlsFragment() {
    }

    /**
     * Rebuilds the ad cue points from the new stream at once.
     */
    public void setmStream(Stream mStream) {
        this.mStream = mStream;
        adCuePointsFromStream();
    }

    /**
     * Both parameters are ignored.
     */
    public static VideoPlayerControlsFragment newInstance(String param1, String param2) {
        VideoPlayerControlsFragment fragment = new VideoPlayerControlsFragment();
        return fragment;
    }

    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            mIsScrubbingBar = true;
        }

        /**
         * Clears the drag flag before the null check, so bar updates resume even without a player.
         * The raw seek bar progress is passed on only when the ad-free duration is positive.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            mIsScrubbingBar = false;
            if (mMediaPlayerControl != null && mCallback != null) {
                float totalDuration = getCurrentStreamTotalDuration();
                float progress = seekBar.getProgress();
                if (totalDuration > 0 && progress >= 0) {
                    mCallback.onVideoScrubbed(progress);
                }
                mIsScrubbingBar = false;
                mMadeVisibleTime = new Date();
            }
        }
    }

    public boolean isSubtitlesOn() {
        return mSubtitleButton.isSelected();
    }

    private void initUI() {
        mMediaPlayerControlView = (ViewGroup) mRootView.findViewById(R.id.mediaPlayerControl);
        mSeekBar = (SeekbarScrubber) mRootView.findViewById(R.id.seekBar);
        mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        mTimeTextView = (TextView) mRootView.findViewById(R.id.timeTextView);

        setControlsToVideoMode();
        setupPlayPauseButton();
        setupSubtitleButton();
    }

    public void setupChromecastButton() {
        this.mChromecastButton = (MediaRouteButton) this.mRootView.findViewById(R.id.media_route_button);
        ChromeCastController.getInstance().setupMediaRouteButton(getActivity(), mChromecastButton);
    }

    private void setupPlayPauseButton() {
        // Tag 0 means playing with the pause icon shown; tag 1 means paused with the play icon
        // shown.
        final ImageButton mPlayButton = (ImageButton) mRootView.findViewById(R.id.playPauseButton);
        mPlayButton.setTag(0);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pausing notifies the callback before the player is paused on the UI thread;
                // resuming starts the player before notifying.
                if ((int) mPlayButton.getTag() == 0) {
                    mPlayButton.setTag(1);
                    mPlayButton.setImageResource(R.drawable.ic_player_ui_play);
                    if (mCallback != null) {
                        mCallback.onPause();
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (mMediaPlayerControl != null) {
                                mMediaPlayerControl.pause();
                            }
                        }
                    });
                } else {
                    mPlayButton.setTag(0);
                    mPlayButton.setImageResource(R.drawable.ic_player_ui_pause);

                    if (mMediaPlayerControl != null) {
                        mMediaPlayerControl.start();
                    }
                    if (mCallback != null) {
                        mCallback.onStart();
                    }
                }
                mMadeVisibleTime = new Date();
            }
        });
    }

    /**
     * Puts the button into the paused state without touching the player, so the next click resumes
     * playback.
     */
    public void setPauseButton(){
        final ImageButton mPlayButton = (ImageButton) mRootView.findViewById(R.id.playPauseButton);
        mPlayButton.setTag(1);
        mPlayButton.setImageResource(R.drawable.ic_player_ui_play);

    }

    /**
     * Hidden until showSubtitleButton; the selected state is the on/off flag that isSubtitlesOn
     * reads.
     */
    private void setupSubtitleButton() {
        mSubtitleButton = (ImageButton) mRootView.findViewById(R.id.subtitleButton);
        mSubtitleButton.setVisibility(View.GONE);
        mSubtitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!mSubtitleButton.isSelected()) {
                    mSubtitleButton.setSelected(true);
                    if (mCallback != null) {
                        mCallback.onSubtitlesEnabled();
                    }

                } else {
                    mSubtitleButton.setSelected(false);
                    if (mCallback != null) {
                        mCallback.onSubtitlesDisabled();
                    }

                }
                mMadeVisibleTime = new Date();
            }
        });
    }



    /**
     * The first pass runs 100 ms later; the runnable reposts itself while the flag stays set.
     */
    public void startUpdating() {
        isControlsViewUpdating = true;
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(runnable, 100);
    }

    /**
     * The flag is cleared before the handler is dropped, so a pass already running does not
     * repost.
     */
    public void stopUpdating() {
        isControlsViewUpdating = false;
        if(handler != null) {
            handler.removeCallbacks(runnable);
        }
        handler = null;
    }

    /**
     * The position goes to the player unchanged, in the player's own timeline and not converted to
     * ad-free time.
     */
    public void seekTo(int pos){
        mMediaPlayerControl.seekTo(pos);
    }

    /**
     * Tests the view's real visibility, while show and hide test the flag.
     */
    public void toggleVisibility() {
        // Determine the visibility and set to the opposite
        if(mMediaPlayerControlView.getVisibility() == View.GONE) {
            showControls();
        } else {
            hideControls();
        }
    }

    public void showControls() {
        if (!mIsControlsViewVisible) {
            mMediaPlayerControlView.setVisibility(View.VISIBLE);
            mMediaPlayerControlView.requestLayout();
            mIsControlsViewVisible = true;
            mMadeVisibleTime = new Date();
        }
    }

    public void hideControls() {
        if (mIsControlsViewVisible) {
            mMediaPlayerControlView.setVisibility(View.GONE);
            mIsControlsViewVisible = false;
            mMadeVisibleTime = null;
        }
    }

    /**
     * Example: calls with 30, 29 and 28 leave the total at 30 and the remaining time at 28, so
     * updateSeekBar places the thumb at 2000 of 30000 ms.
     */
    public void setAdProgress(int remainMin){
        mRemainingAdsTimeInSeconds = remainMin;

        if (mTotalAdsTimeInSeconds == 0){
            mTotalAdsTimeInSeconds = remainMin;
        }
    }

    public void setControlsToAdsMode() {
        mIsAdsMode = true;
        mSeekBar.setSeekBarToAdsMode();
    }

    public void setControlsToVideoMode() {
        mIsAdsMode = false;
        mSeekBar.setSeekBarToVideoMode();
        // Resetting the total lets the next ad break latch its own length.
        mTotalAdsTimeInSeconds = 0;
    }

    private void adCuePointsFromStream() {
        if(mStream != null) {
            ArrayList<Integer> adCuePoints = transformAdCuePoints(mStream.getMidRollStartTimes());
            if (adCuePoints != null) {
                this.mAdCuePoints = adCuePoints;
            }
        }
    }

    /**
     * Maps each mid-roll start through getStreamTimeWithoutAds; null or empty input gives an empty
     * list, never null.
     */
    private ArrayList<Integer> transformAdCuePoints(ArrayList<Integer> points) {
        ArrayList<Integer> adCuePoints = new ArrayList<Integer>();
        if(points != null && !points.isEmpty()) {
            for (Integer cuePoint : points) {
                Integer valueWithoutAds = mStream.getStreamTimeWithoutAds(cuePoint);
                adCuePoints.add(valueWithoutAds);
            }
        }
        return adCuePoints;
    }

    private void reportOneMinuteProgress(){
        // if we are in ad mode, can not report segment progress
        if (!mIsAdsMode && mCallback != null) {
            // Whole ad-free minutes played; minute 0 is never reported.
            int timestamp = getCurrentStreamPosition()/ 60000;
            int videoProgressPosition = videoProgress.size();
            // The first report stores the current minute, so a first tick at minute 3
            // records 3 and minute 4 is the next to fire.
            if (videoProgressPosition == 0 && timestamp > 0){
                videoProgress.add(timestamp);
                mCallback.onVideoOneMinuteReached(timestamp);
            }

            if (videoProgressPosition > 0 && timestamp > videoProgress.get(videoProgressPosition - 1)){
                videoProgress.add(timestamp);
                mCallback.onVideoOneMinuteReached(timestamp);
            }

            // Example: with [3, 4] recorded, a seek back to minute 2 removes 4 and then 3. On the
            // next tick the list is empty, so minute 2 is recorded and reported again.
            if (videoProgressPosition > 0 && timestamp < videoProgress.get(videoProgressPosition - 1)){
                while (videoProgressPosition > 0 && timestamp < videoProgress.get(videoProgressPosition - 1)){
                    videoProgress.remove(videoProgressPosition - 1);
                    videoProgressPosition = videoProgress.size();
                }
            }
        }
    }

    /**
     * Player milliseconds are truncated to whole seconds, mapped to ad-free seconds and scaled
     * back, so 125400 ms becomes the ad-free time of second 125, times 1000. This needs a player
     * whenever a stream is set.
     */
    private int getCurrentStreamPosition(){
        if (mStream != null){
            return mStream.getStreamTimeWithoutAds(mMediaPlayerControl.getCurrentPosition()/1000)*1000;
        }
        return 0;
    }

    /**
     * Uses the same truncating conversion as the position, applied to the player's duration.
     */
    private float getCurrentStreamTotalDuration(){
        float totalDuration = 0;
        if (mStream != null) {
            Integer current = mStream.getStreamTimeWithoutAds(mMediaPlayerControl.getDuration()/1000)*1000;
            totalDuration = Float.valueOf(current);
        }
        return totalDuration;
    }

    private void updateSeekBar(){
        int totalDuration;
        // In ads mode the elapsed ad time is total minus remaining, and the buffer is shown as 0;
        // in video mode the buffer percentage is raised by 2.
        if (mIsAdsMode){
            totalDuration = mTotalAdsTimeInSeconds*1000;
        } else {
            totalDuration = (int) getCurrentStreamTotalDuration();
        }


        int currentPosition;
        if (mIsAdsMode){
            currentPosition = totalDuration - mRemainingAdsTimeInSeconds*1000;
        } else {
            currentPosition = getCurrentStreamPosition();
        }

        int bufferPercent;
        if (mIsAdsMode){
            bufferPercent = 0;
        } else {
            bufferPercent = mMediaPlayerControl.getBufferPercentage()+2;
        }


        mSeekBar.update(currentPosition, totalDuration, bufferPercent);
        // Ad markers are drawn only in video mode, using ad-free times that match the bar's scale.
        if (!mIsAdsMode){
            mSeekBar.setAdCuePoints(mAdCuePoints);
        }
    }



    private void updateTimeOnBar(){
        int seconds;
        if (mIsAdsMode){
            // Holds milliseconds despite the name: the remaining ad time in ads mode, the elapsed
            // ad-free time otherwise.
            seconds = mRemainingAdsTimeInSeconds * 1000;
        } else {
            seconds = getCurrentStreamPosition();
        }

        String pattern = "HH:mm:ss";
        if (mIsAdsMode){
            pattern = "m:ss";
        }

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(pattern, Locale.US);

        // Formatting in GMT makes the epoch-based Date read as a plain duration, so 75000 ms shows
        // as 1:15 in ads mode or 00:01:15 in video mode.
        simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date date2 = new Date(seconds);
        mTimeTextView.setText(simpleDateFormat2.format(date2));
    }

    private void reportProgressCuePointHit() {
        // Percent of ad-free time played; ceil makes an entry fire once progress passes it, so
        // 25.3% gives 26 and reports 0 and 25, while exactly 25.0% gives 25 and does not report 25
        // yet.
        float progress = 100.0F * (Integer.valueOf(getCurrentStreamPosition()).floatValue() / getCurrentStreamTotalDuration());
        if (mCallback != null) {
            int percentageHitCueEntry = (int) Math.ceil(progress);
            //check if we have video progress cue points
            if(mVideoProgressCuePoints.size() > 0) {
                // From 98% on, every remaining entry up to 100 is reported and the list is cleared.
                if (progress >= 98.0F){
                    for (Integer cuePoint : mVideoProgressCuePoints) {
                        mCallback.onVideoProgressQuarterReached(cuePoint);
                    }
                    mVideoProgressCuePoints.clear();
                } else {
                    //find what cue points have been hit so far based on the percentage
                    for (int i = 0; i < mVideoProgressCuePoints.size(); i++) {
                        if (percentageHitCueEntry > mVideoProgressCuePoints.get(i)) {
                            mCallback.onVideoProgressQuarterReached(mVideoProgressCuePoints.get(i));
                            mVideoProgressCuePoints.remove(i);
                            // Steps back so the element shifted into the removed slot is checked
                            // too.
                            i--;
                        }
                    }
                }
            }
        }
    }

    private void hideControlsAfterFiveSeconds(){
        // Visible for more than 5000 ms since the last show or interaction hides the bar;
        // mMadeVisibleTime is set whenever the flag becomes true.
        if (mIsControlsViewVisible && (mMadeVisibleTime.getTime() + 1000 * 5) < new Date().getTime()){
            toggleVisibility();
        }
    }

    /**
     * One pass: refresh the bar unless dragging, report the raw player position, percentage cue
     * points and minutes, update the label, then check auto-hide.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            if (mMediaPlayerControl != null) {
                if (!mIsScrubbingBar) {
                    updateSeekBar();
                }

                if (mCallback != null) {
                    mCallback.updateStreamProgress(mMediaPlayerControl.getCurrentPosition());
                }

                reportProgressCuePointHit();
                reportOneMinuteProgress();
                updateTimeOnBar();
                hideControlsAfterFiveSeconds();



            }
            // Reposts every 200 ms until stopUpdating clears the flag.
            if (isControlsViewUpdating) {
                handler.postDelayed(this, 200);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the container is used only for layout parameters.
        mRootView = inflater.inflate(R.layout.fragment_video_player_controls, container, false);

        initUI();

        return mRootView;
    }

    public void setCallback(VideoPlayerControlsCallback callback) {
        mCallback = callback;
    }

    /**
     * A callback to notify the parent activity of various events...
     */
    public interface VideoPlayerControlsCallback {
        public void updateStreamProgress(int progress);
        public void onPause();
        public void onStart();
        public void onSubtitlesEnabled();
        public void onSubtitlesDisabled();
        public void onVideoProgressQuarterReached(int quarter);
        public void onVideoOneMinuteReached(int minute);
        public void onVideoScrubbed(float time);
    }

    /**
     * Stops the loop, drops the player and callback, and destroys the stream, so the fragment
     * needs new ones before playing again.
     */
    public void release() {
        stopUpdating();
        mMediaPlayerControl = null;
        mCallback = null;

        if(mStream != null) {
            mStream.destroy();
            mStream = null;
        }
    }

    /**
     * Starts the update loop at once, so call this only after onCreateView has built the views.
     */
    public void setMediaPlayerControl(MediaController.MediaPlayerControl mpc) {
        mMediaPlayerControl = mpc;
        startUpdating();
    }

    public long getSeekbarProgress() {
        return mSeekBar.getProgress();
    }


    public void showSubtitleButton() {
        if(this.mSubtitleButton != null) {
            mSubtitleButton.setVisibility(View.VISIBLE);
        }
    }

    public void destroy() {
        stopUpdating();
    }

    /**
     * In case we are in a fragment that retains it's instance beware to free your memory!
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only stops the update loop; references are dropped in onDetach or release.
        destroy();
    }

    /**
     * Set all not needed references to null in order to save memory.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // The player is kept, so a running loop still ticks, with position and duration read as 0
        // until a stream is set again.
        mCallback = null;
        mStream = null;
    }
}
