/*
 * Fetches a URL's body as a plain string through Retrofit. The scalars converter hands the
 * response text back unparsed, and fetchUrlContent passes each call straight to the service.
 */
package com.dravetec.data.remote.source

import com.dravetec.data.BaseApiClient
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.UrlSource
import com.dravetec.data.remote.api.UrlService
import io.reactivex.rxjava3.core.Single
import retrofit2.Converter
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Reads the body at a URL as plain text.
 */
class UrlRemoteSource(
    url: String,
) : BaseApiClient<UrlService>(url), UrlSource, DataKoinComponent {

    /**
     * Scalars conversion returns the raw body text, so no model class is needed.
     */
    override fun createConverterFactory(): Converter.Factory = ScalarsConverterFactory.create()

    /**
     * The url is given per call, apart from the base url given to the constructor.
     */
    override fun fetchUrlContent(url: String): Single<String> = apiModel.fetchUrlContent(url)

    override fun getApiClass() = UrlService::class.java
}
