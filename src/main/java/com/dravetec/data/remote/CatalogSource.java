package com.dravetec.data.remote;

import com.dravetec.data.remote.model.catalog.CatalogResponse;

import io.reactivex.rxjava3.core.a0;

public interface CatalogSource {
    /**
     * Same signature as CatalogService.fetchCatalog, with the URL supplied per call.
     */
    a0<CatalogResponse> fetchCatalog(String url);
}
