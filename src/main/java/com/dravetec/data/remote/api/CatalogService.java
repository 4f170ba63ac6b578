/*
 * A Retrofit GET whose full address comes from the @Url argument. The body is decoded into a
 * CatalogResponse.
 */
package com.dravetec.data.remote.api;

import com.dravetec.data.remote.model.catalog.CatalogResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface CatalogService {
    @GET
    Single<CatalogResponse> fetchCatalog(@Url String url);
}
