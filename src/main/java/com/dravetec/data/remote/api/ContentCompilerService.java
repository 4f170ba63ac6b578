/*
 * A Retrofit GET built from tenant and network path segments followed by contentUrl. contentUrl is
 * inserted already encoded, so its slashes and escapes stay as given. Each entry in the headers
 * map is sent as a request header.
 */
package com.dravetec.data.remote.api;

import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerResponse;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;

public interface ContentCompilerService {
    @GET("{tenant}/{network}/{contentUrl}")
    Single<ContentCompilerResponse> fetchContent(@Path("tenant") String tenant, @Path("network") String network, @Path(encoded = true, value = "contentUrl") String contentUrl, @HeaderMap Map<String, String> headers);
}
