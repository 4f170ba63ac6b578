package com.dravetec.core.networking;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.g;

public interface NetworkStateSource {
    /**
     * Kotlin suspend function in Java form; the status arrives through the continuation.
     */
    Object refresh(Continuation<? super NetworkConnectionStatus> continuation);
    g<NetworkConnectionStatus> observe();
}
