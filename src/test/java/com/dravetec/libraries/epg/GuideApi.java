/*
 * Implements EpgQueryApi's suspending executeRequest in Java by handing the Kotlin continuation
 * straight to the service's program-guide call. No headers are added here.
 */
package com.dravetec.libraries.epg;

import com.dravetec.libraries.epg.data.source.remote.api.EpgApiService;
import com.dravetec.libraries.epg.data.source.remote.api.EpgQueryApi;
import com.dravetec.libraries.epg.data.source.remote.api.LiveChannelsRequest;

import kotlin.coroutines.Continuation;

/** Asks the guide server's program-guide endpoint with the request's dates, as LiveChannelsApiClient does. */
final class GuideApi implements EpgQueryApi {
    private final EpgApiService service;

    GuideApi(EpgApiService service) {
        this.service = service;
    }

    @Override
    public <T> Object executeRequest(LiveChannelsRequest request, Continuation<Object> continuation) {
        // The request's start and end dates become the call's arguments, and the continuation lets
        // the suspending call resume.
        return service.getProgramGuide(request.getStartDate(), request.getEndDate(), continuation);
    }
}
