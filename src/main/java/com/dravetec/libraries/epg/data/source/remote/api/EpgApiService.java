/*
 * Retrofit description of one GET request to type/program-guide, with from and to sent as query
 * parameters. The Continuation parameter and Object return make it a Kotlin suspend call that
 * yields a ContentCompilerResponse.
 */
package com.dravetec.libraries.epg.data.source.remote.api;

import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerResponse;

import kotlin.coroutines.Continuation;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EpgApiService {

    /**
     * Gets a program guide
     *
     * @return the EPG Response
     */
    @GET("type/program-guide")
    Object getProgramGuide(@Query("from") String from,
                           @Query("to") String to,
                           Continuation<? super ContentCompilerResponse> continuation);
}
