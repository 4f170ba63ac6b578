package com.dravetec.core.auth.model2;

public final class AnonymousUser implements M15AuthMarker {
    /**
     * Deserializing creates a separate instance, so test with instanceof rather than ==.
     */
    public static final AnonymousUser INSTANCE = new AnonymousUser();
}
