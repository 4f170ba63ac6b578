/*
 * Declares a suspend-style fetch of the program guide between the string bounds from and to. The
 * result comes back through a Kotlin Continuation as a ContentCompilerResponse.
 */
package com.dravetec.libraries.epg.data.source.remote;

import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerResponse;

import kotlin.coroutines.Continuation;

public interface EpgRemoteDataSource {

    /**
     * Gets a program guide
     */
    Object getProgramGuide(String from,
                           String to,
                           Continuation<? super ContentCompilerResponse> continuation);
}
