/*
 * Advances the ContentManager on each timer status change and treats an IllegalArgumentException
 * from that update as the end of playback. In that case the player is paused, unless the
 * playlist's last ad is SSA, and finishPlaying is then called, which fires the finish event only
 * if playback was not already marked done.
 */
package com.calbeto.pdk.state.impl.shared.player.content;

import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.player.api.MediaPlayingTimerStatus;
import com.calbeto.pdk.state.api.HasPlaylistInfo;
import com.calbeto.pdk.state.impl.shared.player.PlaybackPlayerImpl;
import com.calbeto.util.log.debug.Debug;

public class MediaPlayingTimerStatusValueChangeHandler implements ValueChangeHandler<MediaPlayingTimerStatus> {
    private HasPlaylistInfo hasPlaylistInfo;
    private ContentManager contentManager;
    private PlaybackPlayerImpl playbackPlayer;


    public MediaPlayingTimerStatusValueChangeHandler(HasPlaylistInfo hasPlaylistInfo, ContentManager contentManager, PlaybackPlayerImpl playbackPlayer) {
        this.hasPlaylistInfo = hasPlaylistInfo;
        this.contentManager = contentManager;
        this.playbackPlayer = playbackPlayer;
    }

    @Override
    public void onValueChange(ValueChangeEvent<MediaPlayingTimerStatus> mediaPlayingTimerStatusValueChangeEvent) {
        int currentTime = 0;
        try {
            // The time update returns is not kept here.
            contentManager.update();
        } catch (IllegalArgumentException e) {
            Debug.get().log("PlaybackPlayerImpl, end chapter at: " + currentTime);
            // When the last ad is SSA, playback is left running and only the finish path runs.
            if (!hasPlaylistInfo.getPlaylistInfo().isLastAdSSA()) {
                playbackPlayer.pause(true);
            }
            playbackPlayer.finishPlaying();
        }

    }
}
