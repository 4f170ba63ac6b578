/*
 * A Retrofit GET for home content on a path whose type and id segments are fixed in the
 * annotation. Tenant and network come from the arguments, headers from a StringMap, and each
 * queryParams entry becomes a query parameter.
 */
package com.dravetec.data.remote.api;

import com.dravetec.data.remote.providers.StringMap;
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerResponse;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface HomeContentService {
    @GET("api/v1/content/{tenant}/{network}/type/home/id/123")
    Single<ContentCompilerResponse> fetchHomeContent(@HeaderMap StringMap headers, @Path("tenant") String tenant, @Path("network") String network, @QueryMap Map<String, String> queryParams);
}
