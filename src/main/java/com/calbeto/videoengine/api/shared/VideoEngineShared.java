/*
 * Defines the contract for a video engine. Media is loaded by URL, by one MediaFile or by an array
 * of them, each with a bitrate. Callers control playback through pause, seek, frame stepping, mute
 * and volume, and can query load, playback and display state. Capability queries such as
 * isSeekSupported, isMuteSupported and isFullScreenSupported sit beside the operations they
 * describe. setFullScreen declares a FullScreenNotSupportedException. Configuration covers
 * runtime, scaling method, native controls, poster, element ids and bitrate range, and event
 * handlers are registered per event type string.
 */
package com.calbeto.videoengine.api.shared;

import com.calbeto.communication.event.EventHandler;
import com.calbeto.communication.exception.InvalidParameterException;
import com.calbeto.videoengine.api.shared.data.MediaFile;
import com.calbeto.videoengine.api.shared.event.VideoEngineEvent;
import com.calbeto.videoengine.api.shared.exception.FullScreenNotSupportedException;

import java.net.URL;

/**
 * Defines the base video engine interface.
 */
public interface VideoEngineShared {
    /**
     * Runtimes an engine can report. getRuntimes returns an array of them and setRuntime selects
     * one.
     */
    public enum RUNTIME {
        FLASH,
        HTML5,
        SILVERLIGHT
    }

    /**
     * Choices for how video is fitted to its area, read and set through the video scaling method
     * accessors.
     */
    public enum VIDEO_SCALING_METHOD {
        FIT,
        RESIZE,
        STRETCH
    }

    /* -------------------------------------------------------------
     * Methods
     * ------------------------------------------------------------- */
    void addEventListener(String eventType, EventHandler<VideoEngineEvent> handler) throws InvalidParameterException;

    void end();

    void frameForward();

    int getCurrentTime();

    boolean getExpandVideo();

    String getId();

    /**
     * Returns the percent of video loaded.
     */
    double getPercentLoaded();

    VideoEngineShared.RUNTIME getRuntime();

    VideoEngineShared.RUNTIME[] getRuntimes();

    int getTotalTime();

    boolean getUseNativeControls();

    VideoEngineShared.VIDEO_SCALING_METHOD getVideoScalingMethod();

    double getVolume();

    boolean isFullScreen();

    boolean isFullScreenSupported();

    boolean isLoaded();

    boolean isMuteSupported();

    boolean isMuted();

    boolean isPaused();

    boolean isSeekSupported();

    boolean isSetVolumeSupported();

    boolean isShowing();

    boolean isUseNativeControls();

    /**
     * Loads element.
     */
    void load(MediaFile mediaFile, int bitrate) throws InvalidParameterException;

    /**
     * Loads element.
     */
    void load(URL url, int bitrate) throws InvalidParameterException;

    /**
     * Loads element.
     */
    void load(MediaFile[] mediaFiles, int bitrate) throws InvalidParameterException;

    /**
     * Mutes element.
     */
    void mute(boolean mute);

    /**
     * Pauses element.
     */
    void pause(boolean pause);

    /**
     * Unlike addEventListener, declares no InvalidParameterException.
     */
    void removeEventListener(String eventType, EventHandler<VideoEngineEvent> handler);

    /**
     * Seeks to specified time
     */
    void seek(int time);

    /**
     * Sets bit rate range to adhere to when loading a content.
     *
     * @param minBitrate Minimum bit rate to load.
     * @param maxBitrate Maximum bit rate to load.
     */
    void setBitrateRange(int minBitrate, int maxBitrate) throws InvalidParameterException;

    /**
     * Accepts any Object, so the shape of the custom values is left to each implementation.
     */
    void setCustomValues(Object customValues);

    void setExpandVideo(boolean expand);

    /**
     * Sets full screen
     */
    void setFullScreen(boolean fullScreen) throws FullScreenNotSupportedException;

    /**
     * Both id setters declare InvalidParameterException, so implementations may reject an id.
     */
    void setId(String id) throws InvalidParameterException;

    void setParentElementId(String id) throws InvalidParameterException;

    void setPoster(String url);

    void setRuntime(RUNTIME runtime) throws InvalidParameterException;

    void setUseNativeControls(boolean useNativeControls);

    void setVideoScalingMethod(VIDEO_SCALING_METHOD videoScalingMethod) throws InvalidParameterException;

    /**
     * Declares InvalidParameterException, so an implementation may reject out-of-range volume
     * values.
     */
    void setVolume(double volume) throws InvalidParameterException;

    void show(boolean show);

    void unload();
}
