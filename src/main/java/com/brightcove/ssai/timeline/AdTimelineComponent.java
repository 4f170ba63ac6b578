package com.brightcove.ssai.timeline;

import androidx.annotation.NonNull;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.ad.AdTimelineListener;
import com.brightcove.ssai.ad.AdUnit;
import com.brightcove.ssai.player.PlayheadListener;
import com.brightcove.ssai.seek.EmptySeekAdFinder;
import com.brightcove.ssai.seek.SeekAdFinder;
import com.brightcove.ssai.seek.SeekObserver;
import com.brightcove.ssai.timeline.ticker.TickListener;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * This Video Player Component is responsible for skipping ads
 * during seek operations.
 */
@ListensFor(events = "skipAd")
@Emits(events = "seekTo")
public class AdTimelineComponent extends AbstractComponent implements TickListener, PlayheadListener {
    private final BaseVideoView videoView;
    private boolean playingAd;
    private AdTimeline currentAd;

    private final Timeline timeline;
    private long blockDuration;
    private long blockOffset;
    private boolean seekPending = false;
    /**
     * Insertion order sets the notification order. A listener added twice is kept once, and
     * addAdListener then returns false.
     */
    private Set<AdTimelineListener> listeners = new LinkedHashSet<>();
    private long lastPosition;
    private long playheadPosition = 0;
    private AdTimeline pendingAd = null;
    /**
     * On seek start, the requested position is kept in playheadPosition as the place to return to.
     * If ads are disabled, the ad lookup is skipped. While playing, an ad in the skipped range is
     * played first. While paused, the ad is remembered in pendingAd and the seek goes straight to
     * content.
     */
    private SeekObserver seekListener = new SeekObserver() {
        @Override
        public void onSeekStarted(long seekPosition) {
            playheadPosition = seekPosition;
            AdTimeline seekAd = videoView.getPlaybackController().isAdsDisabled() ? null : findAdAt(seekPosition);

            if (videoView.isPlaying() && seekAd != null) {
                beginSeek(seekAd.getStartTime(), seekPosition);
            } else if (videoView.isPlaying() && seekAd == null) {
                seekToContent(seekPosition);
                // A seek that lands before the remembered ad's getDuration() value drops it, so
                // the next playhead change does not force it to play.
                if (pendingAd != null && seekPosition < pendingAd.getDuration()) {
                    pendingAd = null;
                }
            } else if (!videoView.isPlaying() && seekAd != null) {
                // The ad is held until onPlayheadChanged, which then seeks to its start.
                pendingAd = seekAd;
                seekToContent(seekPosition);
            } else if (!videoView.isPlaying() && seekAd == null) {
                seekToContent(seekPosition);
                if (pendingAd != null && seekPosition < pendingAd.getDuration()) {
                    pendingAd = null;
                }
            }
        }

        @Override
        public void onSeekComplete() {
        }
    };

    // cursor
    private long cursorPosition;

    /**
     * @param videoView The VideoView being controlled by this component
     * @param payloadTimeline The timeline corresponding to the ad payload
     */
    public AdTimelineComponent(@NonNull BaseVideoView videoView, @NonNull Timeline payloadTimeline) {
        super(videoView.getEventEmitter(), AdTimelineComponent.class);
        this.videoView = videoView;
        this.timeline = payloadTimeline;
        addListener("skipAd", new SeekEventListener());
    }

    public AdTimeline getCurrentAd() {
        return timeline.getAdAt(cursorPosition);
    }

    public SeekObserver getSeekListener() {
        return seekListener;
    }

    /**
     * Both int and long keys are sent so readers of either key work. The (int) cast wraps
     * positions above 2,147,483,647 ms, which is about 24.8 days.
     */
    private void emitSeekTo(long position, long originalPosition) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("seekPosition", (int) position);
        properties.put("seekPositionLong", position);
        properties.put("originalSeekPosition", (int) originalPosition);
        properties.put("originalSeekPositionLong", originalPosition);
        videoView.getEventEmitter().emit("seekTo", properties);
    }

    /**
     * Clearing pendingAd stops onPlayheadChanged from seeking again. seekPending makes
     * notifyAdEnded seek back to playheadPosition once the ad ends.
     */
    private void beginSeek(long adStartPosition, long seekTo) {
        pendingAd = null;
        seekPending = true;
        cursorPosition = adStartPosition;
        emitSeekTo(adStartPosition, seekTo);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Reset the internal state of the component
     */
    public void resetState() {
        cursorPosition = 0;
        lastPosition = 0;
        playingAd = false;
        seekPending = false;
        blockDuration = 0;
        blockOffset = 0;
        currentAd = null;
        playheadPosition = 0;
        pendingAd = null;
        clearListeners();
    }

    /**
     * Clearing seekPending means the end of an ad will not trigger a second seek that overrides
     * this one.
     */
    private void seekToContent(long seekPosition) {
        seekPending = false;
        cursorPosition = timeline.toTimelinePosition(seekPosition);
        emitSeekTo(cursorPosition, seekPosition);
    }

    /**
     * Acts only on a change of state. The assignment inside the if both stores and tests the flag.
     * The end notice uses the stored ad because the cursor may already be past it.
     */
    private void setPlayingAd(boolean playingAd) {
        if (this.playingAd != playingAd) {
            if (this.playingAd = playingAd) {
                currentAd = timeline.getAdAt(cursorPosition);
                notifyAdStarted(currentAd);
            } else {
                notifyAdEnded(currentAd);
                currentAd = null;
            }
        }
    }

    /**
     * The argument is ignored. The return target is the position recorded when the seek started.
     */
    @Override
    public void onPlayheadChanged(long seekPosition) {
        if (pendingAd != null) {
            beginSeek(pendingAd.getStartTime(), playheadPosition);
        }
    }

    @Override
    public void onSeekRequested(long launchPositionMs) {

    }

    /**
     * Positions past the payload length are dropped without touching any state.
     */
    @Override
    public void onPositionChanged(long prevPosition, long position) {
        if (position > timeline.getPayloadLength()) {
            return;
        }

        long blockDuration;
        lastPosition = position;
        cursorPosition = position;

        if (cursorPosition > timeline.getPayloadLength()) {
            cursorPosition = timeline.getPayloadLength() - 1;
        }

        boolean adPlaying = timeline.isAdAt(cursorPosition);
        setPlayingAd(adPlaying);

        // The block is either the current ad's span or the whole content length. Its offset comes
        // from the cursor mapped by toPlaybackPosition.
        if (adPlaying) {
            AdTimeline ad = timeline.getAdAt(cursorPosition);
            blockDuration = ad != null ? ad.getSpan() : 0;
        } else {
            blockDuration = timeline.getContentLength();
        }
        long blockOffset = timeline.toPlaybackPosition(cursorPosition);
        this.blockDuration = blockDuration;
        this.blockOffset = blockOffset;
    }

    /**
     * @return The timeline corresponding to the ad payload
     */

    @NonNull
    public Timeline getTimeline() {
        return timeline;
    }

    private void notifyAdStarted(AdTimeline adTimeline) {
        for (AdTimelineListener listener : listeners) {
            listener.onTimelineLoaded(adTimeline);
        }
    }

    private void notifyAdEnded(AdTimeline adTimeline) {
        for (AdTimelineListener listener : listeners) {
            listener.onTimelineChanged(adTimeline);
        }

        // The seek deferred for the ad is resumed here, once, after listeners are told the ad
        // ended.
        if (seekPending) {
            long contentSeekPosition = timeline.toTimelinePosition(playheadPosition);
            emitSeekTo(contentSeekPosition, playheadPosition);
            seekPending = false;
        }
    }

    /**
     * @return true if an Ad is currently playing, false otherwise
     */
    public boolean isPlayingAd() {
        return playingAd;
    }

    /**
     * Ends an ad still in progress so that listeners get the end notice when playback completes.
     */
    @Override
    public void onComplete(long manifestPosition) {
        setPlayingAd(false);
    }

    /**
     * Registers a {@link AdTimelineListener}
     */
    public boolean addAdListener(@NonNull AdTimelineListener listener) {
        return listeners.add(listener);
    }

    /**
     * A cursor of -1 is treated as 0. A target at or before the cursor counts as a reverse seek. A
     * reverse seek while playing, or a paused seek behind lastPosition, always reaches the final
     * lookup.
     */
    private AdTimeline findAdAt(long seekPosition) {
        long cursorPositionCopy = (cursorPosition == -1) ? 0 : cursorPosition;
        long contentSeekPosition = timeline.toTimelinePosition(seekPosition);
        boolean reverseSeek = contentSeekPosition <= cursorPositionCopy;

        if (videoView.isPlaying() && !reverseSeek) {
            return new SeekAdFinder().findLastAdInRange(timeline, cursorPositionCopy, contentSeekPosition).poll();
        } else if (!videoView.isPlaying() && !reverseSeek) {
            if (lastPosition <= contentSeekPosition) {
                return new SeekAdFinder().findLastAdInRange(timeline, cursorPositionCopy, contentSeekPosition).poll();
            }
        } else if (!videoView.isPlaying() && reverseSeek) {
            if (lastPosition <= contentSeekPosition) {
                // A paused reverse seek searches from lastPosition rather than from the cursor.
                return new SeekAdFinder().findLastAdInRange(timeline, lastPosition, contentSeekPosition).poll();
            }
        }

        return new EmptySeekAdFinder().findAdsInRange(timeline, cursorPositionCopy, contentSeekPosition).poll();
    }

    public long getContentLength() {
        return timeline.getContentLength();
    }

    public long getBlockDuration() {
        return blockDuration;
    }

    public long getBlockOffset() {
        return blockOffset;
    }

    /**
     * Returns null when the cursor has no ad, no pod or no unit.
     */
    public AdUnit getCurrentAdMetadata() {
        AdUnit adUnit = null;
        AdTimeline adTimeline = getCurrentAd();
        if (adTimeline != null) {
            AdPod adPod = adTimeline.findPodAt(cursorPosition);
            if (adPod != null) {
                adUnit = adPod.findAdAt(cursorPosition);
            }
        }
        return adUnit;
    }

    class SeekEventListener implements EventListener {
        @Override
        public void processEvent(Event event) {
            long position;
            // The long key is preferred, and the int key is the fallback. A position of -1 means
            // no target, and nothing is emitted.
            if (event.getProperties().containsKey("seekPositionLong")) {
                position = event.getLongProperty("seekPositionLong");
            } else {
                position = event.getIntegerProperty("seekPosition");
            }

            if (position != -1) {
                long skipToPosition = timeline.toContentPosition(position);
                emitSeekTo(position, skipToPosition);
            }
        }
    }
}
