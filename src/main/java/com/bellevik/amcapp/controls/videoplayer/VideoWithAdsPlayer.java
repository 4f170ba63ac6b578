/*
 * Puts a ContentVideoPlayer backed by an HLS implementation behind the VideoPlayer interface. The
 * constructor adds a child FrameLayout to the given container, builds the HLS configuration and
 * player inside it, and all playback calls are passed straight through. Callback registration,
 * visibility and video data are accepted but have no effect.
 */
package com.bellevik.amcapp.controls.videoplayer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellevik.amcapp.models.VideoData;
import com.calbeto.adk.videokernel.api.VideoImplementation;
import com.calbeto.adk.videokernel.api.configuration.HLSConfiguration;
import com.calbeto.adk.videokernel.impl.android.hls.HLSVideoImplementation;

public class VideoWithAdsPlayer implements VideoPlayer {
    private final ViewGroup mContainer;
    private ContentVideoPlayer mVideoPlayer;
    private ViewGroup mVideoContainer;

    public VideoWithAdsPlayer(ViewGroup container) {
        mContainer = container;
        initUI();
    }

    private void initUI() {
        // Setting a click listener makes the container clickable, so touches stop here instead of
        // reaching views beneath it.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the container are consumed without further action.
            }
        });
        // The container must exist before getVideoImplementation runs, because that method passes
        // mVideoContainer to the HLS implementation.
        mVideoContainer = createVideoContainer();
        mVideoPlayer = new ContentVideoPlayer(mVideoContainer, getVideoImplementation());
    }

    private ViewGroup createVideoContainer() {
        FrameLayout videoContainer = new FrameLayout(mContainer.getContext());
        // Full width with height following the video, centered vertically in the outer container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        videoContainer.setLayoutParams(layoutParams);
        mContainer.addView(videoContainer);
        return videoContainer;

    }

    private VideoImplementation getVideoImplementation(){
        HLSConfiguration hlsConfiguration = new HLSConfiguration();

        hlsConfiguration.setLicense("YOUR_THEPLATFORM_LICENSE_KEY");
        hlsConfiguration.setLogEnabled(true);
        hlsConfiguration.setMaxBitrate(2200000);
        hlsConfiguration.setVideoAccelerationMode(10);
        hlsConfiguration.setVideoQuality(3);
        hlsConfiguration.setUseMultiThread(false);
        hlsConfiguration.setDropFrames(true);
        hlsConfiguration.setUseBufferingWhenStarting(true);

        // The HLS implementation renders into the child container created in initUI, not into
        // mContainer itself.
        return new HLSVideoImplementation(mVideoContainer,mContainer.getContext(), hlsConfiguration);
    }

    @Override
    public void destroy() {
        // The null check makes a second destroy a no-op, but the delegating methods below do not
        // check and will fail after destroy.
        if (mVideoPlayer!=null)
        {
            mVideoPlayer.destroy();
            mVideoPlayer = null;
        }
    }

    @Override
    public void play() {
        mVideoPlayer.play();
    }

    @Override
    public void pause() {
        mVideoPlayer.pause();
    }

    @Override
    public int getCurrentPosition() {
        return mVideoPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int videoPosition) {
        mVideoPlayer.seekTo(videoPosition);
    }

    @Override
    public int getDuration() {
        return mVideoPlayer.getDuration();
    }

    @Override
    public void stopPlayback() {
        mVideoPlayer.stopPlayback();
    }

    @Override
    public void setVideoPath(String videoContentUrl) {
        mVideoPlayer.setVideoPath(videoContentUrl);
    }

    @Override
    public void addPlayerCallback(final PlayerCallback callback) {
    }

    @Override
    public void setVisibility(boolean visible) {
    }

    @Override
    public void setVideoData(VideoData videoData) {

    }
}
