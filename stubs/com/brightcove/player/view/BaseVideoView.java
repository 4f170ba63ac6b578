// Stand-in for the Brightcove player SDK (served by no registry): the video view. It keeps a list of
// videos; the current one's source, chosen by the source controller's selector, goes out in a
// setSource event that its display component plays. Its commands are events on its event emitter.
package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.brightcove.player.captioning.ClosedCaptioningController;
import com.brightcove.player.controller.NoSourceFoundException;
import com.brightcove.player.controller.SourceController;
import com.brightcove.player.controller.VideoPlaybackController;
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseVideoView extends FrameLayout {
    protected final EventEmitter eventEmitter = new EventEmitter();
    protected final ExoPlayerVideoDisplayComponent videoDisplay;
    private final SourceController sourceController = new SourceController();
    private final VideoPlaybackController playbackController = new VideoPlaybackController();
    private final ClosedCaptioningController closedCaptioningController;
    private final List<Video> videos = new ArrayList<>();
    private int currentIndex = -1;
    private long duration = -1;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoDisplay = new ExoPlayerVideoDisplayComponent(surfaceView, eventEmitter);
        closedCaptioningController = new ClosedCaptioningController(videoDisplay);
        // the duration as the listeners leave it (the ad plug-in gives the content's length)
        eventEmitter.onDefault("videoDurationChanged", event -> duration = event.getLongProperty("durationLong"));
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    /** Adds a video to the list; the first one added is set as the current video. */
    public void add(Video video) {
        videos.add(video);
        if (currentIndex == -1) setCurrentIndex(videos.size() - 1);
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
        Video video = videos.get(index);
        Map<String, Object> properties = new HashMap<>();
        properties.put("video", video);
        try {
            Source source = sourceController.getSourceSelector().selectSource(video);
            properties.put("source", source);
            eventEmitter.emit("didSelectSource", properties);
            eventEmitter.emit("setSource", properties);
        } catch (NoSourceFoundException e) {
            properties.put("error", e);
            eventEmitter.emit("sourceNotFound", properties);
        }
    }

    public Video getCurrentVideo() {
        return currentIndex == -1 ? null : videos.get(currentIndex);
    }

    /** Empties the list and stops the player. */
    public void clear() {
        videos.clear();
        currentIndex = -1;
        videoDisplay.destroyPlayer();
    }

    public void start() {
        eventEmitter.emit("play");
    }

    public void pause() {
        eventEmitter.emit("pause");
    }

    public void seekTo(long position) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("seekPosition", (int) position);
        properties.put("seekPositionLong", position);
        eventEmitter.emit("seekTo", properties);
    }

    public void stopPlayback() {
        eventEmitter.emit("stop");
    }

    public boolean isPlaying() {
        return videoDisplay.isPlaying();
    }

    public long getCurrentPositionLong() {
        return Math.max(videoDisplay.getPlayerCurrentPosition(), 0);
    }

    public long getDurationLong() {
        return duration > 0 ? duration : Math.max(videoDisplay.getPlayerDuration(), 0);
    }

    public boolean canSeekBackward() {
        return getCurrentVideo() != null;
    }

    public boolean canSeekForward() {
        return getCurrentVideo() != null;
    }

    public void setClosedCaptioningEnabled(boolean enabled) {
        videoDisplay.setTextTracksEnabled(enabled);
    }

    public ClosedCaptioningController getClosedCaptioningController() {
        return closedCaptioningController;
    }

    public VideoDisplayComponent getVideoDisplay() {
        return videoDisplay;
    }

    public VideoDisplayComponent getPlayback() {
        return videoDisplay;
    }

    public VideoPlaybackController getPlaybackController() {
        return playbackController;
    }

    public SourceController getSourceController() {
        return sourceController;
    }
}
