package com.dravetec.data.remote.api;

import com.dravetec.data.remote.model.catalog.CatalogResponse;

import io.reactivex.rxjava3.core.a0;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface CatalogService {
    @GET
    a0<CatalogResponse> fetchCatalog(@Url String url);
}
