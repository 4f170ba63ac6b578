/*
 * Hosts video playback inside a fragment: it builds a player over an HLS implementation, wires it
 * to the controls child fragment, the subtitle overlay and a VideoPlayerController, then starts
 * playback from onCreateView. Player and controller events are forwarded to a
 * VideoFragmentCallback supplied by the host. Lifecycle hooks pause and resume the controller and
 * report activity and playback state to comScore. The VideoData passed to newInstance is saved
 * with instance state so a recreated fragment rebuilds the same video.
 */
package com.bellevik.amcapp.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.controls.videoplayer.AMCVideoPlayer;
import com.bellevik.amcapp.controls.videoplayer.SeekbarScrubber;
import com.bellevik.amcapp.controls.videoplayer.VideoPlayer;
import com.bellevik.amcapp.controls.videoplayer.VideoPlayerController;
import com.bellevik.amcapp.controls.videoplayer.subtitle.SubtitleParser;
import com.bellevik.amcapp.controls.videoplayer.subtitle.SubtitleView;
import com.bellevik.amcapp.controls.videoplayer.subtitle.WebvttSubtitle;
import com.bellevik.amcapp.managers.analytics.ComScoreManager;
import com.bellevik.amcapp.models.VideoData;
import com.comscore.analytics.comScore;
import com.calbeto.adk.videokernel.api.VideoImplementation;
import com.calbeto.adk.videokernel.api.configuration.HLSConfiguration;
import com.calbeto.adk.videokernel.impl.android.hls.HLSVideoImplementation;

public class VideoFragment extends Fragment {

    private static final java.lang.String ARG_VIDEO_DATA = "URL";
    private ViewGroup mAdContainer;
    private TextView mTimeTextView;
    private VideoData mVideoData;
    private boolean isContentLoaded;
    private String mVideoURL;
    private ProgressBar mProgressBar;
    /**
     * Static, so it is shared by every instance of this fragment; onDestroy clears it.
     */
    private static ViewGroup mVideoView;
    private SeekbarScrubber mSeekBar;
    private View mTapView;
    private ViewGroup mMediaPlayerControlView;
    private VideoView mAdVideoView;

    private VideoFragmentCallback mCallback;

    public VideoPlayer mVideoPlayer;

    private SubtitleView mSubtitleView;
    protected VideoPlayerController mVideoPlayerController;

    /**
     * Forwards player events without a null check, so setCallback must be called before playback
     * produces events.
     */
    private AMCVideoPlayer.PlaybackCallback amcPlayerCallback = new AMCVideoPlayer.PlaybackCallback() {

        @Override
        public void onVideoPlaying() {
            mCallback.onVideoPlaying();
        }

        @Override
        public void onVideoLoading() {
            mCallback.onVideoLoading();
        }

        @Override
        public void onVideoFailed() {
            mCallback.onVideoFailed();
        }
    };

    private VideoPlayerControlsFragment mVideoPlayerControlsFragment;

    /**
     * Controller events are forwarded the same way; progress changes and ad loading are ignored.
     */
    private VideoPlayerController.VideoPlayerControllerCallback videoPlayerControllerCallback = new VideoPlayerController.VideoPlayerControllerCallback() {
        @Override
        public void onVideoLoading() {
            mCallback.onVideoLoading();
        }

        @Override
        public void onVideoPlaying() {
            mCallback.onVideoPlaying();
        }

        @Override
        public void onVideoFailedWithError() {
            mCallback.onVideoFailed();
        }

        @Override
        public void onVideoProgressChanged(int progress){
        }

        @Override
        public void onVideoStopped() {
            mCallback.onVideoStopped();
        }

        @Override
        public void onAdsLoaded() {

        }
    };
    private View mRootView;

    /**
     * The VideoData travels as a Parcelable argument under ARG_VIDEO_DATA, which
     * onSaveInstanceState reuses for the same data.
     */
    public static VideoFragment newInstance(VideoData data) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_VIDEO_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    public VideoFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_video, container, false);
        if (getArguments() != null) {
            mVideoData = getArguments().getParcelable(ARG_VIDEO_DATA);
        }
        // Saved state is read after the arguments so a restored fragment uses the data it saved;
        // initUI needs mVideoData to be non-null from one of these sources.
        if (savedInstanceState != null) {
            mVideoData = savedInstanceState.getParcelable(ARG_VIDEO_DATA);
        }
        initUI();

        return mRootView;
    }

    private void initUI() {
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progress_bar);

        mAdVideoView = (VideoView) mRootView.findViewById(R.id.adVideoView);

        // Must be assigned before getVideoImplementation runs, since that method binds the HLS
        // implementation to this view.
        mVideoView = (ViewGroup) mRootView.findViewById(R.id.videoPlayer);
        ViewGroup mAdContainer = (ViewGroup) mRootView.findViewById(R.id.adContainer);

        mVideoPlayer = new AMCVideoPlayer(mVideoView, getVideoImplementation());
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideSeekbar();
            }
        });
        ((AMCVideoPlayer) mVideoPlayer).setCallback(amcPlayerCallback);

        // The subtitle data may still be null here; loadSubtitle supplies it later when subtitles
        // are turned on.
        mSubtitleView = (SubtitleView) mRootView.findViewById(R.id.subtitleView);
        mSubtitleView.setSubtitleData(mVideoData.getSubtitleData());
        mSubtitleView.setVideoPlayerControl(mVideoPlayer);
        // The controls fragment comes from the layout through the child fragment manager and may
        // be absent, in which case no controls or subtitle toggling are wired.
        mVideoPlayerControlsFragment = (VideoPlayerControlsFragment )getChildFragmentManager().findFragmentById(R.id.mediaPlayerControl);
        if( mVideoPlayerControlsFragment != null )
        {
            mVideoPlayerControlsFragment.setMediaPlayerControl(((AMCVideoPlayer)mVideoPlayer).asMediaPlayerControl());
            mVideoPlayerControlsFragment.setCallback(new VideoPlayerControlsFragment.VideoPlayerControlsCallback() {
                @Override
                public void onSubtitlesEnabled() {
                    // The download is asynchronous, so the view starts polling before data arrives
                    // and shows nothing until the parser callback sets it.
                    loadSubtitle();
                    mSubtitleView.startUpdate();
                }

                @Override
                public void onSubtitlesDisabled() {
                    mSubtitleView.stopUpdate();
                }

                @Override
                public void onPause() {
                    ComScoreManager.stopped();
                }

                @Override
                public void onStart() {
                    ComScoreManager.contentPlaybackStarted(mVideoData, mVideoPlayer.getDuration());
                }

                @Override
                public void onVideoScrubbed(float time) {
                    // The scrub time is truncated to int before seeking.
                    mVideoPlayer.seekTo((int) time);
                }

                @Override
                public void updateStreamProgress(int progress) {
                }

                @Override
                public void onVideoProgressQuarterReached(int quarter) {
                }

                @Override
                public void onVideoOneMinuteReached(int minute) {
                }
            });
        }

        // The callback is set before play so loading and failure events from the first start reach
        // the host.
        mVideoPlayerController = new VideoPlayerController(getActivity(), mVideoPlayer, mAdVideoView, mAdContainer, mMediaPlayerControlView, mVideoData);
        mVideoPlayerController.setCallback(videoPlayerControllerCallback);
        mVideoPlayerController.setContentVideo(mVideoData.getPublicUrl());

        mVideoPlayerController.play();
    }

    /**
     * Downloads and parses subtitles only when VideoData holds none, so repeated toggles reuse the
     * first result; download failures leave subtitles empty.
     */
    private void loadSubtitle() {
        if (mVideoData.getSubtitleData() == null) {
            SubtitleParser subtitleParser = new SubtitleParser(true);
            subtitleParser.downloadSubtitle(mVideoData.getPid(), getActivity(), new SubtitleParser.SubtitleParserCallback() {
                @Override
                public void OnSubtitleParsed(WebvttSubtitle subtitle) {
                    // Stored on VideoData so later toggles skip the download, and on the view if
                    // it still exists, since the fragment may have been destroyed before parsing
                    // finished.
                    mVideoData.setSubtitleData(subtitle);
                    if (mSubtitleView != null) {
                        mSubtitleView.setSubtitleData(subtitle);
                    }
                }

                @Override
                public void OnSubtitleDownloadFailed(Exception e) {

                }
            });
        }
    }

    private void showHideSeekbar() {
        if (mVideoPlayerControlsFragment != null) {
            mVideoPlayerControlsFragment.toggleVisibility();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // The controller is null after onDestroy, so the check guards a resume after teardown.
        if(mVideoPlayerController != null )
        {
            mVideoPlayerController.resume();
        }

        comScore.onUxActive();
		if( mVideoData != null ) {
            ComScoreManager.contentPlaybackStarted(mVideoData, mVideoPlayer.getDuration());
        }
        super.onResume();
    }

    @Override
    public void onPause() {

        if(mVideoPlayerController != null )
        {
            mVideoPlayerController.pause();
        }

        comScore.onUxInactive();
        ComScoreManager.stopped();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: controls first, then the subtitle view, which cancels its timer so no
        // ticks reach the player, then the controller, then the player itself.
        if(mVideoPlayerControlsFragment != null )
        {
            mVideoPlayerControlsFragment.destroy();
            mVideoPlayerControlsFragment = null;
        }
        if (mSubtitleView != null) {
            mSubtitleView.destroy();
            mSubtitleView = null;
        }
        if(mVideoPlayerController != null )
        {
            mVideoPlayerController.destroy();
            mVideoPlayerController = null;
        }
        if(mVideoPlayer != null )
        {
            mVideoPlayer.destroy();
            mVideoPlayer = null;
        }
        if(mSeekBar != null )
        {
            mSeekBar = null;
        }
        mVideoView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_VIDEO_DATA, mVideoData);
    }

    /**
     * Builds the HLS configuration and an implementation attached to mVideoView and the current
     * activity; called from initUI, so both must be available at that point.
     */
    private VideoImplementation getVideoImplementation() {
        HLSConfiguration config = new HLSConfiguration();
        config.setLicense(
                "YOUR_HLS_LICENSE_KEY");
        config.setLogEnabled(true);
        config.setMaxBitrate(2200000);
        config.setVideoAccelerationMode(10);
        config.setVideoQuality(3);
        config.setUseMultiThread(true);
        config.setDropFrames(true);
        config.setUseBufferingWhenStarting(true);
        return new HLSVideoImplementation(mVideoView, getActivity(), config);
    }

    public VideoFragmentCallback getCallback() {
        return mCallback;
    }

    public void setCallback(VideoFragmentCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Implemented by the host to follow playback state; failures from both the player and the
     * controller arrive as onVideoFailed.
     */
    public interface VideoFragmentCallback {

        void onVideoLoading();

        void onVideoPlaying();

        void onVideoFailed();

        void onVideoStopped();
    }
}
