package com.dravetec.content_compiler.data.data_sources.remote;

import com.dravetec.content_compiler.data.data_sources.remote.models.ContentCompilerResponse;

import io.reactivex.rxjava3.core.a0;

import java.util.List;

/**
 * Reactive counterpart of ContentCompilerDatasource that adds paging and lookup by ids; every call
 * yields an a0 of the response.
 */
public interface RXContentCompilerDataSource {
    a0<ContentCompilerResponse> getManifest(String contentId);

    a0<ContentCompilerResponse> getManifest(String contentId, String appVersion);

    a0<ContentCompilerResponse> getManifestNoCache(String contentId);

    /**
     * offset and limit page through the items under contentId.
     */
    a0<ContentCompilerResponse> getItems(String contentId, int offset, int limit);

    a0<ContentCompilerResponse> getContentForIds(String contentId, List<String> ids);
}
