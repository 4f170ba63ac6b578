// Stand-in for the player SDK class ControlAdPlaybackAndroidImpl (outside code, not served): ads play in order for real.
package com.calbeto.pdk.state.impl.android.ads;

import com.calbeto.adk.player.di.AdvertiserImplementationsContainer;
import com.calbeto.adk.player.thread.api.HasPlayerThread;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.ads.api.AdPlaybackState;
import com.calbeto.pdk.ads.api.AdvertiserImplementation;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.MediaPlayerControlProxy;
import com.calbeto.pdk.state.impl.shared.ads.AdPlaybackControl;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays ad clips one by one: the first advertiser implementation that takes a clip
 * (isAdClip and preloadPod) gets the player's controls and is started; the next clip follows when
 * it reports the end of its pod. Clips that no implementation takes are skipped.
 */
public class ControlAdPlaybackAndroidImpl implements AdPlaybackControl {
    private final AdvertiserImplementationsContainer advertisers;
    private final MediaPlayerControlProxy mediaPlayerControlProxy;
    private final HasPlayerThread hasPlayerThread;

    @Inject
    public ControlAdPlaybackAndroidImpl(AdvertiserImplementationsContainer advertisers, MediaPlayerControlProxy mediaPlayerControlProxy, HasPlayerThread hasPlayerThread) {
        this.advertisers = advertisers;
        this.mediaPlayerControlProxy = mediaPlayerControlProxy;
        this.hasPlayerThread = hasPlayerThread;
    }

    @Override
    public void prepareAds(Playlist playlist) {
        for (AdvertiserImplementation advertiser : advertisers.getAdvertiserImplementations()) {
            advertiser.prepareAds(playlist);
        }
    }

    @Override
    public void playAds(List<Clip> adClips, Runnable onDone) {
        playNext(new ArrayList<Clip>(adClips), onDone);
    }

    private void playNext(final List<Clip> remaining, final Runnable onDone) {
        while (!remaining.isEmpty()) {
            Clip clip = remaining.remove(0);
            for (final AdvertiserImplementation advertiser : advertisers.getAdvertiserImplementations()) {
                if (advertiser.isAdClip(clip) && advertiser.preloadPod(clip)) {
                    final HandlerRegistration[] registration = new HandlerRegistration[1];
                    registration[0] = advertiser.addEventListener(new ValueChangeHandler<AdPlaybackState>() {
                        @Override
                        public void onValueChange(ValueChangeEvent<AdPlaybackState> event) {
                            if (event.getValue().getState() == AdPlaybackState.State.ON_AD_POD_END) {
                                registration[0].removeHandler();
                                hasPlayerThread.getPlayerThread().asExecutorService().submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        playNext(remaining, onDone);
                                    }
                                });
                            }
                        }
                    });
                    mediaPlayerControlProxy.setAdMediaControllerId(advertiser.getId());
                    mediaPlayerControlProxy.switchPlayerType(MediaPlayerControlProxy.PlayerType.AD);
                    advertiser.asAdMediaPlayerControl().start();
                    return;
                }
            }
        }
        onDone.run();
    }
}
