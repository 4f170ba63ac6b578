/*
 * Fetches a CatalogResponse from a caller-supplied URL as an RxJava Single.
 */
package com.dravetec.data.remote;

import com.dravetec.data.remote.model.catalog.CatalogResponse;

import io.reactivex.rxjava3.core.Single;

public interface CatalogSource {
    Single<CatalogResponse> fetchCatalog(String url);
}
