/*
 * Drives a playlist's chapter content on the video engine and tracks position through a chapter
 * monitor and an ad monitor. play builds chapter content, clears any delayed seek, initialises the
 * ad content cache, starts the chapter monitor, seeks it to the first content and loads that
 * content's media. Chapter changes from the chapter monitor's seek handler become
 * PlayerChapterChange events, with an engine seek for non-adjacent chapters outside SSA. update
 * runs per timer tick and feeds whichever monitor the mode, set by watchAds or watchContent,
 * selects. The donePlaying flag is shared with the player so its finish event fires once.
 */
package com.calbeto.pdk.state.impl.shared.player.content;

import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.PLEvent;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.chapters.api.AdMonitor;
import com.calbeto.pdk.chapters.api.ChapterContentBuilder;
import com.calbeto.pdk.chapters.api.ContentMonitor;
import com.calbeto.pdk.chapters.api.data.ChapterChange;
import com.calbeto.pdk.contentsequencer.api.data.Content;
import com.calbeto.pdk.contentsequencer.api.data.ContentChange;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.HasPlaylistInfo;
import com.calbeto.pdk.state.api.event.PlayerChapterChange;
import com.calbeto.pdk.state.api.event.PlayerChapterChangeData;
import com.calbeto.pdk.state.impl.shared.player.content.enums.ManagerMode;
import com.calbeto.util.log.debug.Debug;
import com.calbeto.videoengine.api.shared.VideoEngineShared;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class ContentManager {
    private final HasValueChangeHandlers<PlayerChapterChange> chapterChangeHandler = new HasValueChangeHandlersTrait<PlayerChapterChange>();
    /**
     * Cleared by a successful start of play, set by a failed play or by setDonePlaying; getAndSet
     * makes the check-and-set a single step.
     */
    private AtomicBoolean donePlaying = new AtomicBoolean(false);
    private final ContentMonitor chapterMonitor;
    private final AdContentCache adContentFactory;
    private final ContentMonitor adMonitor;
    private final HasPlaylistInfo hasPlaylistInfo;
    private final ChapterContentBuilder chapterContentBuilder;
    private final VideoEngineShared videoEngine;
    /**
     * Starts in AD mode, so update feeds only the ad monitor until watchContent is called.
     */
    private ManagerMode mode = ManagerMode.AD;
    /**
     * Latest chapter change; null until the first one arrives, which returnToChapterBeginningSSA
     * checks.
     */
    private ChapterChange currentChapterChange;
    private HasPlayerExceptionListener hasPlayerExceptionListener;


    @Inject
    public ContentManager(VideoEngineShared videoEngine, HasPlayerExceptionListener hasPlayerExceptionListener,
                          ContentMonitor chapterMonitor, AdMonitor adMonitor, HasPlaylistInfo hasPlaylistInfo, ChapterContentBuilder chapterContentBuilder, AdContentCache adContentBuilder) {
        this.videoEngine = videoEngine;
        this.hasPlaylistInfo = hasPlaylistInfo;
        this.chapterContentBuilder = chapterContentBuilder;
        this.chapterMonitor = chapterMonitor;
        this.adContentFactory = adContentBuilder;
        this.adMonitor = adMonitor;
        this.hasPlayerExceptionListener = hasPlayerExceptionListener;

        // Registered once at construction, so every later chapter change from the chapter monitor,
        // including any raised during play, goes through this handler.
        final ValueChangeHandler<ChapterChange> chapterChangeHandler = getChapterChangeHandler(videoEngine, chapterMonitor);
        chapterMonitor.getSeekHandler().addValueChangeHandler(chapterChangeHandler);

    }


    public boolean play(Playlist playlist) {
        // If the builder returns an empty list, only the delayed seek is reset, false is returned
        // and donePlaying keeps its old value.
        List<Content> contentList = chapterContentBuilder.build(playlist.getBaseClips());
        // -1 marks no pending delayed seek; returnToChapterBeginningSSA acts only on values above
        // 0.
        hasPlaylistInfo.updateDelayedSeek(-1L);

        if (!contentList.isEmpty()) {
            try {
                donePlaying.set(false);
                adContentFactory.init(playlist);
                ContentChange contentChange = chapterMonitor.play(contentList);
                // Takes the first content of the change; an empty collection throws
                // NoSuchElementException, which the catch below handles.
                Content content = contentChange.getContents().iterator().next();
                chapterMonitor.seek(content.getStartTime());
                // Offset is the absolute start truncated to int, e.g. 90000 stays 90000; under SSA
                // the media loads from 0 instead.
                int offset = new Long(content.getAbsoluteStartTime()).intValue();
                if (hasPlaylistInfo.getPlaylistInfo().isSSA()) {
                    offset=0;
                }
                videoEngine.load(content.getMediaURI(), offset);
                return true;
            } catch (Exception failure) {
                // Any failure marks playback done, so a later finishPlaying fires no finish event,
                // and reports the cause with both codes set to 0.
                donePlaying.set(true);
                fireExceptionEvent(new ValueChangeEvent<PlayerException>(new PlayerException(failure, 0, 0)));
            }
        }
        return false;
    }

    private ValueChangeHandler<ChapterChange> getChapterChangeHandler(final VideoEngineShared videoEngine, final ContentMonitor chapterMonitor) {
        return new ValueChangeHandler<ChapterChange>() {
            @Override
            public void onValueChange(ValueChangeEvent<ChapterChange> changeValueChangeEvent) {
                currentChapterChange = changeValueChangeEvent.getValue();
                Content content = currentChapterChange.getContent();
                // Example: absolute start 120000, chapter start 30000 and change position 45000
                // give delta 15000 and, for a non-adjacent chapter, an engine seek to 135000.
                int absoluteTime = new Long(content.getAbsoluteStartTime()).intValue();
                Long delta = (currentChapterChange.getChangePosition() - content.getStartTime());
                Debug.get().log("PlaybackPlayerImpl, new chapter : " + absoluteTime + ", " + delta);
                chapterMonitor.reset();

                // Adjacent chapters need no engine seek because playback simply runs on into them.
                if (!currentChapterChange.isAdjacentChapter()) {
                    int newPosition = absoluteTime + delta.intValue();
                    Debug.get().log("PlaybackPlayerImpl, seeking into non-adjacent chapter : " + newPosition);
                    if (!hasPlaylistInfo.getPlaylistInfo().isSSA()) { // don't seek into new chapters when running ssa
                        videoEngine.seek(newPosition);
                    }
                }
                // The event carries both relative and absolute bounds, plus the smil index twice,
                // once in the data and once on the event.
                chapterChangeHandler.fireEvent(new ValueChangeEvent<PlayerChapterChange>(new PlayerChapterChange(
                        new PlayerChapterChangeData(content.getStartTime(), content.getEndTime(),
                                content.getAbsoluteStartTime(), content.getAbsoluteEndTime(), content.getSmilIndex()),
                        content.getSmilIndex())));
            }
        };
    }

    private void fireExceptionEvent(PLEvent<?> plEvent) {
        hasPlayerExceptionListener.fireEvent(plEvent);
    }


    public HasValueChangeHandlers<PlayerChapterChange> getChapterChangeHandler() {
        return chapterChangeHandler;
    }


    /**
     * When running in SSA and not in the first chapter, executes a pending delayed seek
     * and moves the chapter monitor to the matching chapter position.
     */
    public void returnToChapterBeginningSSA() {
        if (hasPlaylistInfo.getPlaylistInfo().isSSA()) {
            if (currentChapterChange!=null) {
                Content content = currentChapterChange.getContent();
                // The first chapter is never repositioned, even with a delayed seek pending.
                boolean isFirstChapter = content.getSmilIndex() == hasPlaylistInfo.getPlaylistInfo().getFirstChapterIdx();
                if (!isFirstChapter) {
                    // Execute the delayed seek
                    Long delayedSeek = hasPlaylistInfo.getDelayedSeek();
                    // Values of 0 or less, including the -1 marker, mean nothing is pending.
                    if (delayedSeek>0) {
                        Debug.get().log("PlaybackPlayerImpl, returnToChapterBeginningSSA, after delayed seek, media seek to: " + delayedSeek);
                        videoEngine.seek(new Long(delayedSeek).intValue());
                        // The seek is consumed by resetting it to -1, so a second call does
                        // nothing until a new one is stored.
                        hasPlaylistInfo.updateDelayedSeek(-1L);

                        // Reset the chapter monitor and seek it to the matching position
                        long delta = delayedSeek - content.getAbsoluteStartTime();
                        long chapterSeekPosition = content.getStartTime() + delta;
                        // A position of 0 or below leaves the chapter monitor as it is, though the
                        // engine seek has already been done.
                        if (chapterSeekPosition > 0) {
                            Debug.get().log("PlaybackPlayerImpl, returnToChapterBeginningSSA, after delayed seek, chapterMonitor seek to: " + chapterSeekPosition);
                            chapterMonitor.reset();
                            chapterMonitor.seek(chapterSeekPosition);
                        }
                    }
                }
            }
        }
    }


    public boolean isDonePlaying() {
        return donePlaying.get();
    }

    public boolean setDonePlaying() {
        // Returns the previous value, so true means playback was already marked done.
        return donePlaying.getAndSet(true);
    }


    /**
     * Exposes the chapter monitor's seek handler, the same one the constructor subscribes to.
     */
    public HasValueChangeHandlers<ChapterChange> getChaperSeekHandler() {
        return chapterMonitor.getSeekHandler();
    }

    public HasValueChangeHandlers<ChapterChange> getAdSeekHandler() {
        return adMonitor.getSeekHandler();
    }

    public void stopPlayback() {
        pause(true);
        videoEngine.unload();
    }

    public void pause(boolean pause) {
        // The engine's flag is inverted: pause(true) calls the engine with false, which per that
        // comment does not start play.
        videoEngine.pause(!pause); // VE: true starts play!
    }

    // Update the correct monitor based on the mode
    public int update() {
        // In AD mode the ad monitor gets 0L rather than engine time and 0 is returned.
        int currentTime = 0;
        switch (mode){
            case AD:
                adMonitor.update(0L);
                break;
            case CHAPTER:
                currentTime = videoEngine.getCurrentTime();
                Debug.get().log("PlaybackPlayerImpl, timer update: " + currentTime);
                // An IllegalArgumentException from either monitor propagates to the caller; the
                // timer status handler treats it as the end of playback.
                chapterMonitor.update(currentTime);
                break;
            default:
                break;
        }
        return currentTime;
    }

    public void watchContent() {
        mode = ManagerMode.CHAPTER;
    }

    public boolean watchAds(int smilIndex) {
        // The index is not used; the method returns true in every case.
        mode = ManagerMode.AD;
        return true;
    }

}
