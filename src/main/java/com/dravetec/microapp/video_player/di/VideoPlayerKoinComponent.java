package com.dravetec.microapp.video_player.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Implementers resolve dependencies from the video player's own holder, so the player's modules
 * must be loaded into that holder.
 */
public interface VideoPlayerKoinComponent extends KoinComponent {
    @Override
    default Koin getKoin() {
        return DefaultImpls.getKoin(this);
    }

    final class DefaultImpls {
        // Resolves Koin from the video player's own context instead of the global one
        public static Koin getKoin(VideoPlayerKoinComponent component) {
            // The component argument is never read, so every implementer shares the one INSTANCE
            // holder.
            return VideoPlayerKoinContext.INSTANCE.get().getKoin();
        }
    }
}
