// Stand-in for the player SDK class AdControllerImpl (outside code, not served): the order of ads and content works for real.
package com.calbeto.pdk.state.impl.shared.ads.impl;

import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.event.AdGroupFinish;
import com.calbeto.pdk.state.impl.shared.ads.AdController;
import com.calbeto.pdk.state.impl.shared.ads.AdPlaybackControl;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds, per chapter, the ads just before it (the first chapter's are the prerolls) and the ads
 * after the last chapter (the postrolls). Each group plays once per playlist; when it has played,
 * or when there is none, an AdGroupFinish is fired.
 */
public class AdControllerImpl implements AdController {
    /** Runs work off the caller's thread, in order. */
    public interface AsyncRunner {
        void run(Runnable runnable);
    }

    private final AdClipCache adClipCache = new AdClipCache();
    private final Set<Integer> playedGroups = new HashSet<Integer>();
    private final HasValueChangeHandlers<AdGroupFinish> adGroupFinishHandler = new HasValueChangeHandlersTrait<AdGroupFinish>();
    private final AdPlaybackControl adPlaybackControl;
    private final AsyncRunner asyncRunner;
    private boolean postrollsPlayed;

    @Inject
    public AdControllerImpl(AdPlaybackControl adPlaybackControl, AsyncRunner asyncRunner) {
        this.adPlaybackControl = adPlaybackControl;
        this.asyncRunner = asyncRunner;
    }

    @Override
    public void onPlay(Playlist playlist) {
        playedGroups.clear();
        postrollsPlayed = false;
        adClipCache.saveAdIndexToClipMap(playlist.getBaseClips());
        adPlaybackControl.prepareAds(playlist);
    }

    @Override
    public boolean hasAds(int smilIndex) {
        return !playedGroups.contains(smilIndex) && !adClipCache.findPreChAdClips(smilIndex).isEmpty();
    }

    @Override
    public void onChapterChange(int smilIndex) {
        List<Clip> adClips = hasAds(smilIndex) ? adClipCache.findPreChAdClips(smilIndex) : new ArrayList<Clip>();
        playedGroups.add(smilIndex);
        play(adClips);
    }

    @Override
    public void onFinish() {
        List<Clip> adClips = postrollsPlayed ? new ArrayList<Clip>() : adClipCache.findPostChAdClips();
        postrollsPlayed = true;
        play(adClips);
    }

    private void play(final List<Clip> adClips) {
        asyncRunner.run(new Runnable() {
            @Override
            public void run() {
                adPlaybackControl.playAds(adClips, new Runnable() {
                    @Override
                    public void run() {
                        adGroupFinishHandler.fireEvent(new ValueChangeEvent<AdGroupFinish>(new AdGroupFinish()));
                    }
                });
            }
        });
    }

    @Override
    public HasValueChangeHandlers<AdGroupFinish> getAdGroupFinishHandler() {
        return adGroupFinishHandler;
    }
}
