package com.dravetec.microapp.video_player.player.dataloader;

/**
 * A stateless result with a private constructor, so it can be compared with INSTANCE.
 */
public final class CastingSuccess extends VideoLoadingResult {
    public static final CastingSuccess INSTANCE;

    static {
        CastingSuccess castingSuccess = new CastingSuccess();
        INSTANCE = castingSuccess;
    }

    private CastingSuccess() {
        super(null);
    }


}
