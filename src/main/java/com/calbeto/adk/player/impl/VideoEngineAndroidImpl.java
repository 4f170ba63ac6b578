/*
 * Adapts the shared video engine interface to Android. Loading is delegated to CanLoadMedia,
 * playback control and timing go to the video kernel's MediaPlayerControl, and event listeners go
 * to the playback status handler. Listener registrations are stored in a map keyed by event name
 * and handler hash code. That map lets removeEventListener find and detach a registration, and
 * lets addEventListener replace an earlier registration of the same pair.
 */
package com.calbeto.adk.player.impl;

import android.widget.MediaController;

import com.calbeto.communication.event.EventHandler;
import com.calbeto.communication.exception.InvalidParameterException;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.playback.api.CanLoadMedia;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;
import com.calbeto.pdk.playback.api.data.PlaybackCompletion;
import com.calbeto.pdk.playback.api.data.PlaybackError;
import com.calbeto.pdk.playback.api.data.PlaybackInfo;
import com.calbeto.pdk.playback.api.data.PlaybackPrepared;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;
import com.calbeto.videoengine.api.shared.VideoEngineShared;
import com.calbeto.videoengine.api.shared.data.MediaFile;
import com.calbeto.videoengine.api.shared.event.MediaLoadingEvent;
import com.calbeto.videoengine.api.shared.event.MediaPlayingEvent;
import com.calbeto.videoengine.api.shared.event.PlaybackErrorEvent;
import com.calbeto.videoengine.api.shared.event.VideoEngineEvent;
import com.calbeto.videoengine.api.shared.exception.FullScreenNotSupportedException;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Android partial implementation of VideoEngine.
 */
public class VideoEngineAndroidImpl implements VideoEngineShared, HasMediaPlayerControl {

    /**
     * Holds one registration per key of the form name:hash, for example "OnMediaEnd:12345" for a
     * handler whose hashCode is 12345; each value is detached from its status handler when its key
     * is removed.
     */
    private final Map<String, HandlerRegistration> handlerRegistrationMap = new HashMap<String, HandlerRegistration>();
    private final CanLoadMedia canLoadMedia;
    /**
     * The kernel control chosen by injection; every transport call and time query goes through it.
     */
    private final HasMediaPlayerControl hasMediaPlayerControl;
    private final HasPlaybackStatusHandler hasPlaybackStatusHandler;

    /**
     * Constructs VideoEngineAndroidImpl.
     *
     * @param canLoadMedia can load resources
     * @param hasMediaPlayerControl media player control of the video kernel
     * @param hasPlaybackStatusHandler playback status handler
     */
    @Inject
    public VideoEngineAndroidImpl(CanLoadMedia canLoadMedia,
                                  @Named("videoKernelMediaPlayerControl") HasMediaPlayerControl hasMediaPlayerControl,
                                  HasPlaybackStatusHandler hasPlaybackStatusHandler) {
        this.canLoadMedia = canLoadMedia;
        this.hasMediaPlayerControl = hasMediaPlayerControl;
        this.hasPlaybackStatusHandler = hasPlaybackStatusHandler;
    }

    @Override public void setParentElementId(String parentElementId) throws InvalidParameterException {
        // no parent element id notion on android
    }

    @Override public void setId(String id) throws InvalidParameterException {
        // no id notion on android
    }

    @Override public String getId() {
        return null;
    }

    @Override public VIDEO_SCALING_METHOD getVideoScalingMethod() {
        return null;
    }

    @Override public void setVideoScalingMethod(VIDEO_SCALING_METHOD videoScalingMethod) throws InvalidParameterException {
        // scaling methods are not supported
    }

    @Override public boolean getExpandVideo() {
        return false;
    }

    @Override public void setExpandVideo(boolean expand) {
        // expand video on full screen is not supported
    }

    @Override public boolean getUseNativeControls() {
        return false;
    }

    @Override public void setUseNativeControls(boolean useNativeControls) {
    }

    @Override public RUNTIME[] getRuntimes() {
        return new RUNTIME[0];
    }

    @Override public RUNTIME getRuntime() {
        return null;
    }

    @Override public void setRuntime(RUNTIME runtime) throws InvalidParameterException {
        //runtimes are not a notion
    }

    @Override public void setCustomValues(Object customValues) {
    }

    @Override public void load(MediaFile[] mediaFiles, int bitrate) throws InvalidParameterException {
    }

    @Override public void load(MediaFile mediaFile, int bitrate) throws InvalidParameterException {
    }

    @Override public void load(URL uri, int start) throws InvalidParameterException {
        // Unloading first releases whatever was loaded before the new URL is handed over; the
        // start value is passed on unchanged.
        unload();
        canLoadMedia.loadMedia(uri, start);
    }

    @Override public boolean isSeekSupported() {
        return false;
    }

    @Override public void end() {
    }

    @Override public void unload() {
        canLoadMedia.unload();
    }

    @Override public void show(boolean show) {
    }

    @Override public void seek(int time) {
        // The time is handed to seekTo as is, so it is in the unit MediaPlayerControl uses,
        // milliseconds for the Android interface.
        hasMediaPlayerControl.asMediaPlayerControl().seekTo(time);
    }

    @Override public void frameForward() {
    }

    @Override public void pause(boolean value) {
        // The flag selects the direction: true pauses the kernel, false resumes it through start.
        if (value) {
            hasMediaPlayerControl.asMediaPlayerControl().pause();
        } else {
            hasMediaPlayerControl.asMediaPlayerControl().start();
        }
    }

    @Override public void mute(boolean mute) {
    }

    @Override public void setVolume(double volume) throws InvalidParameterException {
    }

    @Override public double getVolume() {
        return 0;
    }

    @Override public void setBitrateRange(int minBitrate, int maxBitrate) throws InvalidParameterException {
    }

    @Override public int getCurrentTime() {
        // Read live from the kernel on each call; nothing is cached here.
        return hasMediaPlayerControl.asMediaPlayerControl().getCurrentPosition();
    }

    @Override public int getTotalTime() {
        return hasMediaPlayerControl.asMediaPlayerControl().getDuration();
    }

    @Override public boolean isPaused() {
        return false;
    }

    @Override public boolean isFullScreen() {
        return false;
    }

    @Override public void setFullScreen(boolean fullScreen) throws FullScreenNotSupportedException {
    }

    @Override public boolean isMuted() {
        return false;
    }

    @Override public double getPercentLoaded() {
        return 0;
    }

    @Override public boolean isShowing() {
        return false;
    }

    @Override public boolean isLoaded() {
        return false;
    }

    @Override public boolean isMuteSupported() {
        return false;
    }

    @Override public boolean isSetVolumeSupported() {
        return false;
    }

    @Override public boolean isFullScreenSupported() {
        return false;
    }

    @Override public boolean isUseNativeControls() {
        return false;
    }

    @Override public void setPoster(String url) {
    }

    @Override public void addEventListener(final String eventName,
                                           final EventHandler<VideoEngineEvent> videoEngineEventEventHandler) throws InvalidParameterException {
        // Null arguments are rejected up front. An empty name passes this check, is then silently
        // swallowed by removeEventListener and matches no branch, so nothing is registered and no
        // error is raised.
        if(eventName == null || videoEngineEventEventHandler == null) {
            throw new InvalidParameterException("incorrect video engine event listener parameters");
        }
        // Detaching any earlier registration of the same name and handler first keeps one live
        // listener per pair, so adding twice does not deliver each event twice.
        removeEventListener(eventName, videoEngineEventEventHandler);
        // Each recognised name binds to one status handler; an unrecognised name falls through
        // every branch and the call returns without registering anything.
        if ("PlaybackErrorEvent".equals(eventName)) {
            handlerRegistrationMap.put(getRegistrationMapKey(eventName, videoEngineEventEventHandler),
                    hasPlaybackStatusHandler.getOnErrorHandler().addValueChangeHandler(new ValueChangeHandler<PlaybackError>() {
                        @Override public void onValueChange(ValueChangeEvent<PlaybackError> playbackErrorValueChangeEvent) {
                            // Translates the player error: the error code becomes the error id,
                            // and the extra code is turned into its string form for the details.
                            PlaybackErrorEvent playbackErrorEvent = new PlaybackErrorEvent();
                            playbackErrorEvent.setErrorId(playbackErrorValueChangeEvent.getValue().getErrorCode());
                            playbackErrorEvent.setDetails(String.valueOf(playbackErrorValueChangeEvent.getValue().getExtraCode()));
                            videoEngineEventEventHandler.onEvent(playbackErrorEvent);
                        }
                    }));

        }
        if ("OnMediaStart".equals(eventName)) {
            handlerRegistrationMap.put(getRegistrationMapKey(eventName, videoEngineEventEventHandler),
                    hasPlaybackStatusHandler.getOnPreparedHandler().addValueChangeHandler(new ValueChangeHandler<PlaybackPrepared>() {
                        @Override public void onValueChange(ValueChangeEvent<PlaybackPrepared> playbackPreparedValueChangeEvent) {
                            // Preparation completing is reported as loading at 100 percent; this
                            // adapter reports no partial loading progress.
                            MediaLoadingEvent mediaLoadingEvent = new MediaLoadingEvent();
                            mediaLoadingEvent.setPercentLoaded(100);
                            videoEngineEventEventHandler.onEvent(mediaLoadingEvent);
                        }
                    }));
        }
        if ("OnMediaPlaying".equals(eventName)) {
            handlerRegistrationMap.put(getRegistrationMapKey(eventName, videoEngineEventEventHandler),
                    hasPlaybackStatusHandler.getOnInfoHandler().addValueChangeHandler(new ValueChangeHandler<PlaybackInfo>() {
                        @Override public void onValueChange(ValueChangeEvent<PlaybackInfo> playbackInfoValueChangeEvent) {
                            MediaPlayingEvent mediaPlayingEvent = new MediaPlayingEvent();
                            // The playback info duration is a long narrowed to int through
                            // Long.intValue, so only its low 32 bits survive; a value above
                            // Integer.MAX_VALUE would wrap.
                            mediaPlayingEvent.setDuration(new Long(playbackInfoValueChangeEvent.getValue().getDuration()).intValue());
                            videoEngineEventEventHandler.onEvent(mediaPlayingEvent);
                        }
                    }));
        }
        if ("OnMediaEnd".equals(eventName)) {
            handlerRegistrationMap.put(getRegistrationMapKey(eventName, videoEngineEventEventHandler),
                    hasPlaybackStatusHandler.getOnCompletionHandler().addValueChangeHandler(new ValueChangeHandler<PlaybackCompletion>() {
                        @Override public void onValueChange(ValueChangeEvent<PlaybackCompletion> playbackCompletionValueChangeEvent) {
                            // Completion is reported as a playing event whose current time and
                            // duration are read from the kernel control at the moment completion
                            // is delivered.
                            MediaPlayingEvent mediaPlayingEvent = new MediaPlayingEvent();
                            mediaPlayingEvent.setCurrentTime(hasMediaPlayerControl.asMediaPlayerControl().getCurrentPosition());
                            mediaPlayingEvent.setDuration(hasMediaPlayerControl.asMediaPlayerControl().getDuration());
                            videoEngineEventEventHandler.onEvent(mediaPlayingEvent);
                        }
                    }));
        }
    }

    @Override public void removeEventListener(String eventName, EventHandler<VideoEngineEvent> videoEngineEventEventHandler) {
        // A null or empty argument makes key building throw, which is caught here, so removal with
        // bad arguments quietly does nothing.
        try {
            String registrationKey = getRegistrationMapKey(eventName, videoEngineEventEventHandler);
            // Only a key present in the map is removed and detached, so removing a listener that
            // was never added, or removing it twice, has no effect.
            if(handlerRegistrationMap.containsKey(registrationKey)) {
                handlerRegistrationMap.remove(registrationKey).removeHandler();
            }
        } catch (InvalidParameterException e) {
        }
    }

    @Override public MediaController.MediaPlayerControl asMediaPlayerControl() {
        // Returns the kernel control itself, so callers holding it bypass this adapter's methods.
        return hasMediaPlayerControl.asMediaPlayerControl();
    }

    private static String getRegistrationMapKey(final String eventName, final EventHandler<VideoEngineEvent> videoEngineEventEventHandler)
            throws InvalidParameterException {
        // Keys join the name and the handler's hashCode with a colon, e.g. name "OnMediaPlaying"
        // and hash 42 give "OnMediaPlaying:42"; the handler is identified by hash code, not by
        // reference.
        if(eventName == null || eventName.isEmpty()) {
            throw new InvalidParameterException("event name is null");
        }
        if(videoEngineEventEventHandler == null) {
            throw new InvalidParameterException("video engine event handler is null");
        }
        return eventName + ":" + videoEngineEventEventHandler.hashCode();
    }

}
