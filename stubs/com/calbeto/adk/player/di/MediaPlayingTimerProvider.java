// Stand-in for the player SDK class MediaPlayingTimerProvider (outside code, not served).
package com.calbeto.adk.player.di;

import com.calbeto.pdk.player.api.MediaPlayingTimer;
import com.calbeto.pdk.player.impl.android.MediaPlayingTimerAndroidImpl;
import com.google.inject.Inject;
import com.google.inject.Provider;

public class MediaPlayingTimerProvider implements Provider<MediaPlayingTimer> {
    private final MediaPlayingTimerAndroidImpl mediaPlayingTimer;

    @Inject
    public MediaPlayingTimerProvider(MediaPlayingTimerAndroidImpl mediaPlayingTimer) {
        this.mediaPlayingTimer = mediaPlayingTimer;
    }

    @Override
    public MediaPlayingTimer get() {
        return mediaPlayingTimer;
    }
}
