/*
 * Wraps the playback controller so a media controller UI sees one continuous chaptered timeline.
 * Duration comes from the content sequencer, the position is converted through the content
 * monitor, and seeks are converted back into a player position. Start, pause, buffer and
 * capability queries pass straight to the wrapped controller. In SSA playlists, a seek whose
 * change lists contents, none of which starts at 0, is not sent to the player. It is recorded as a
 * delayed seek on the playlist-info holder instead.
 */
package com.calbeto.pdk.state.impl.android;

import android.widget.MediaController;

import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.chapters.api.ContentMonitor;
import com.calbeto.pdk.contentsequencer.api.ContentSequencer;
import com.calbeto.pdk.contentsequencer.api.data.Content;
import com.calbeto.pdk.contentsequencer.api.data.ContentChange;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;
import com.calbeto.pdk.state.api.HasPlaylistInfo;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * This class is responsible for performing a specific transformation on the media controller.
 * It will alter the current position to match the total duration of the chaptered playback.
 * It will also facilitate the proper mapping from chaptered time to the playback time.
 */
public class ChapteredMediaPlayerControl implements HasMediaPlayerControl, MediaController.MediaPlayerControl {

    /**
     * This is the injected "playbackMediaPlayerControl"; every call to the underlying player goes
     * through its asMediaPlayerControl().
     */
    private final HasMediaPlayerControl mediaPlayerControl;
    private final ContentSequencer contentSequencer;
    private final ContentMonitor chapterMonitor;
    private final HasPlayerExceptionListener hasPlayerExceptionListener;
    private final HasPlaylistInfo hasPlaylistInfo;

    @Inject
    public ChapteredMediaPlayerControl(@Named("playbackMediaPlayerControl") HasMediaPlayerControl mediaPlayerControl,
                                       ContentSequencer contentSequencer,
                                       ContentMonitor chapterMonitor,
                                       HasPlayerExceptionListener hasPlayerExceptionListener,
                                       HasPlaylistInfo hasPlaylistInfo) {

        this.mediaPlayerControl = mediaPlayerControl;
        this.contentSequencer = contentSequencer;
        this.chapterMonitor = chapterMonitor;
        this.hasPlayerExceptionListener = hasPlayerExceptionListener;
        this.hasPlaylistInfo = hasPlaylistInfo;
    }

    @Override
    public void start() {
        mediaPlayerControl.asMediaPlayerControl().start();
    }
    @Override
    public void pause()
    {
        mediaPlayerControl.asMediaPlayerControl().pause();
    }
    @Override
    public int getDuration()
    {
        // The sequencer's long duration is narrowed to int; in milliseconds, values up to
        // Integer.MAX_VALUE, about 24.8 days, are kept exactly.
        return new Long(contentSequencer.getDuration()).intValue();
    }
    @Override
    public int getCurrentPosition()
    {
        int position = -1;
        try
        {
            // The raw player position is translated by the content monitor into a position on the
            // chaptered timeline; an IllegalStateException from either call leaves the result at
            // -1.
            Long currentPosition = chapterMonitor.getPlaybackPosition(mediaPlayerControl.asMediaPlayerControl().getCurrentPosition());
            position = currentPosition.intValue();
        }
        catch (IllegalStateException illegalStateException)
        {
            // the player is not ready; report -1
        }
        return position;
    }
    @Override
    public void seekTo(int pos) {
		try
		{
            // The monitor turns the requested chaptered position into a ContentChange; its
            // getChangedAtPosition() is the target handed to the player or stored as the delayed
            // seek.
            ContentChange contentChange = chapterMonitor.seek(pos);
            boolean isFirstChapter = false;
            for(Content co : contentChange.getContents()){
                // Any content starting at time 0 marks the seek as reaching the first chapter,
                // wherever it sits in the list.
                if(co.getStartTime() == 0){
                    isFirstChapter = true;
                }
            }
            // The player seeks now unless the playlist is SSA, the change lists contents, and none
            // of them starts at 0. Example: SSA with contents starting at 0 and 30000 gives
            // isFirstChapter true, so the player seeks immediately and the delayed seek is reset
            // to -1.
            if((!hasPlaylistInfo.getPlaylistInfo().isSSA()) || contentChange.getContents().isEmpty() || isFirstChapter){
                mediaPlayerControl.asMediaPlayerControl().seekTo(Long.valueOf(contentChange.getChangedAtPosition()).intValue());
            }
            // This condition is the exact complement of the one above, so each seek either goes to
            // the player now or is stored as delayed, never both; -1 clears any earlier delayed
            // seek.
            if(hasPlaylistInfo.getPlaylistInfo().isSSA() && !contentChange.getContents().isEmpty() && !isFirstChapter){
                hasPlaylistInfo.updateDelayedSeek(contentChange.getChangedAtPosition());
            }
            else{
                hasPlaylistInfo.updateDelayedSeek(-1);
            }
		}
		catch (IllegalArgumentException illegalArgumentException)
		{
            // An IllegalArgumentException from the monitor is reported to the player exception
            // listeners instead of reaching the caller.
            hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException(illegalArgumentException, 1000, 0)));
		}
    }
    @Override
    public boolean isPlaying()
    {
        boolean playing = false;
        try
        {
            // An IllegalStateException from the player is reported as not playing.
            playing = mediaPlayerControl.asMediaPlayerControl().isPlaying();
        }
        catch (IllegalStateException illegalStateException)
        {
            // the player is not ready; report not playing
        }
        return playing;
    }
    @Override
    public int getBufferPercentage()
    {
        return mediaPlayerControl.asMediaPlayerControl().getBufferPercentage();
    }
    @Override
    public boolean canPause()
    {
        return mediaPlayerControl.asMediaPlayerControl().canPause();
    }
    @Override
    public boolean canSeekBackward()
    {
        return mediaPlayerControl.asMediaPlayerControl().canSeekBackward();
    }
    /**
     * Always returns 0 without asking the wrapped controller.
     */
    public int getAudioSessionId() { return 0; }

    @Override
    public boolean canSeekForward()
    {
        return mediaPlayerControl.asMediaPlayerControl().canSeekForward();
    }
    @Override
    public MediaController.MediaPlayerControl asMediaPlayerControl()
    {
        // Callers asking for a MediaPlayerControl get this wrapper, so they see chaptered time
        // rather than raw player time.
        return this;
    }
}
