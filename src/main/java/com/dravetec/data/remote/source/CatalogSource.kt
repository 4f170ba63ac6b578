package com.dravetec.data.remote.source

import com.dravetec.data.GsonApiClient
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.api.CatalogService
import com.dravetec.data.remote.model.catalog.CatalogResponse
import io.reactivex.rxjava3.core.Single

/**
 * The catalog feed's client; the feed's URL is given per call, relative to baseUrl or absolute.
 */
class CatalogSource(
    baseUrl: String,
) : GsonApiClient<CatalogService>(baseUrl), com.dravetec.data.remote.CatalogSource, DataKoinComponent {

    override fun fetchCatalog(url: String): Single<CatalogResponse> = apiModel.fetchCatalog(url)

    override fun getApiClass() = CatalogService::class.java
}
