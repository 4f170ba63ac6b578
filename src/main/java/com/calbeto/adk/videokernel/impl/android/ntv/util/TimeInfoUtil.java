/*
 * Builds a TimeInfo snapshot from the positions and metrics captured at construction,
 * distinguishing ad playback from content playback. Aggregate time always comes from the
 * player-state position and the playback metrics duration. Per-clip time comes from the ad
 * playlist clip covering the position during ads, or from the video kernel's position measured
 * against the content clip during content. Percentages are derived last from whichever values were
 * set.
 */
package com.calbeto.adk.videokernel.impl.android.ntv.util;

import com.calbeto.adk.player.event.impl.core.MediaPlayingDispatcherDefaultImpl;
import com.calbeto.pdk.playback.api.metrics.HasPlaybackMetrics;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.smil.api.shared.data.TimeInfo;

/**
 * TimeInfoUtil
 *
 */
public class TimeInfoUtil{

    private final HasPlaybackMetrics playerStatePlaybackMetrics;
    private final MediaPlayingDispatcherDefaultImpl.State state;
    private final HasPlaybackMetrics videoKernelPlaybackMetrics;
    private final Clip currentContentClip;
    private final Playlist currentAdPlaylist;
    private final int playerStateCurrentPosition;

    public TimeInfoUtil(HasPlaybackMetrics playerStatePlaybackMetrics, MediaPlayingDispatcherDefaultImpl.State state, HasPlaybackMetrics videoKernelPlaybackMetrics, Clip currentContentClip, Playlist currentAdPlaylist, int playerStateCurrentPosition) {

        this.playerStatePlaybackMetrics = playerStatePlaybackMetrics;
        this.state = state;
        this.videoKernelPlaybackMetrics = videoKernelPlaybackMetrics;
        this.currentContentClip = currentContentClip;
        this.currentAdPlaylist = currentAdPlaylist;
        this.playerStateCurrentPosition = playerStateCurrentPosition;
    }

    /**
     * gets the TimeInfo from the playback metrics
     *
     * @return TimeInfo - the time information for the state
     */
    public TimeInfo getTimeInfo() {
        long pdkDuration = playerStatePlaybackMetrics.getPlaybackMetrics().getDuration();

        TimeInfo timeInfo = new TimeInfo();
        timeInfo.setCurrentTimeAggregate(playerStateCurrentPosition);
        timeInfo.setDurationAggregate(pdkDuration);

        // During ads the aggregate position doubles as the source file time, and the covering clip
        // supplies the per-clip values; with no covering clip those values stay unset.
        if (state == MediaPlayingDispatcherDefaultImpl.State.PLAYING_AD) {
            timeInfo.setSourceFileTime(playerStateCurrentPosition);
            Clip currentClip = getCurrentAdClip(playerStateCurrentPosition);
            if (currentClip != null) {
                timeInfo.setDuration(currentClip.getLength());
                timeInfo.setCurrentTime(timeInfo.getSourceFileTime() - currentClip.getStartTime());
            }

        }
        if (state == MediaPlayingDispatcherDefaultImpl.State.PLAYING_CONTENT || state == MediaPlayingDispatcherDefaultImpl.State.PLAYING_CONTENT_STARTED) {
            timeInfo.setSourceFileTime(videoKernelPlaybackMetrics.getPlaybackMetrics().getCurrentPosition());
            // currentContentClip must be non-null in the content states, since it is dereferenced
            // without a check.
            timeInfo.setDuration(currentContentClip.getLength());
            timeInfo.setCurrentTime(timeInfo.getSourceFileTime() - currentContentClip.getStartTime());

        }
        timeInfo.setLive(false);

        // Example: a clip starting at 30000 with length 15000 and a position of 36000 gives
        // currentTime 6000 and 40 percent. A zero duration makes the float division give NaN or
        // Infinity, which Math.round turns into 0 or Integer.MAX_VALUE.
        float percentComplete = ((float) timeInfo.getCurrentTime()) / timeInfo.getDuration();
        float percentCompleteAggregate = ((float) timeInfo.getCurrentTimeAggregate()) / timeInfo.getDurationAggregate();

        timeInfo.setPercentComplete(Math.round(percentComplete * 100));
        timeInfo.setPercentCompleteAggregate(Math.round(percentCompleteAggregate * 100));

        return timeInfo;
    }

    /**
     * Gets the current ad clip that is playing based on the Ad playlist and the current position within it.
     *
     * @param positionMsecs the current position
     * @return Clip
     */
    private Clip getCurrentAdClip(int positionMsecs) {
        if (currentAdPlaylist != null) {
            for (Clip clip : currentAdPlaylist.getClips()) {
                // The start is inclusive and the end exclusive, so a position equal to one clip's
                // end matches the next clip; the first match in playlist order wins.
                if (positionMsecs >= clip.getStartTime() && positionMsecs < clip.getEndTime()) {
                    return clip;
                }
            }

        }

        return null;
    }
}
