/*
 * Declares RxJava Single-returning manifest fetches for a content id: plain, with an app version,
 * by a separately named no-cache route, as a window of items by offset and limit, or restricted to
 * a list of item ids.
 */
package com.dravetec.content_compiler.data.data_sources.remote;

import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerResponse;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface RXContentCompilerDataSource {
    Single<ContentCompilerResponse> getManifest(String contentId);

    Single<ContentCompilerResponse> getManifest(String contentId, String appVersion);

    Single<ContentCompilerResponse> getManifestNoCache(String contentId);

    Single<ContentCompilerResponse> getItems(String contentId, int offset, int limit);

    Single<ContentCompilerResponse> getContentForIds(String contentId, List<String> ids);
}
