package com.dravetec.microapp.video_player.player.dataloader;

/**
 * A stateless result with a private constructor, so callers can compare it with INSTANCE by
 * identity.
 */
public final class AuthenticationRequired extends VideoLoadingResult {
    public static final AuthenticationRequired INSTANCE;

    static {
        AuthenticationRequired authenticationRequired = new AuthenticationRequired();
        INSTANCE = authenticationRequired;
    }

    private AuthenticationRequired() {
        super(null);
    }


}
