/*
 * Declares suspending lookups of a content manifest by id, with or without an app version; each
 * takes the caller's continuation and hands back a kotlin Result wrapping the response.
 */
package com.dravetec.content_compiler.data.data_sources.remote;

import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerResponse;

import kotlin.Result;
import kotlin.coroutines.Continuation;

public interface ContentCompilerDatasource {
    Object getManifest(String manifestId, String appVersion, Continuation<? super Result<ContentCompilerResponse>> continuation);

    Object getManifest(String manifestId, Continuation<? super Result<ContentCompilerResponse>> continuation);
}
