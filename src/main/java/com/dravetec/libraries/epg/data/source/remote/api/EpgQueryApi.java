package com.dravetec.libraries.epg.data.source.remote.api;

import kotlin.coroutines.Continuation;

/**
 * The response arrives through an untyped Continuation, so callers must cast the result.
 */
public interface EpgQueryApi {

    /**
     * Executes a LiveChannelsRequest
     *
     * @param request The request to execute
     */
    <T> Object executeRequest(LiveChannelsRequest request,
                              Continuation<Object> continuation);
}
