package com.dravetec.microapp.video_player.player.dataloader;

/**
 * A stateless result with a private constructor, so it can be compared with INSTANCE.
 */
public final class CastingError extends VideoLoadingResult {
    public static final CastingError INSTANCE;

    static {
        CastingError castingError = new CastingError();
        INSTANCE = castingError;
    }

    private CastingError() {
        super(null);
    }


}
