/*
 * Produces Styles from one of three paths, chosen by which argument is non-null. A url triggers a
 * remote fetch: successes are cached, and a failed request falls back to the cache when one
 * exists. A fileName alone loads a JSON asset and parses it with Gson. Passing neither yields an
 * immediate error. When both are given, the url wins. The remote source, cache and asset loader
 * are injected lazily through Koin.
 */
package com.dravetec.data.repository

import com.dravetec.core.styling.model.entity.Styles
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.local.styling.cache.StylesCache
import com.dravetec.data.remote.StylesSource
import com.dravetec.data.remote.mapping.styling.StylesMapper
import com.dravetec.data.remote.model.styling.StylesResponse
import com.dravetec.domain.repository.StylingRepository
import com.dravetec.libraries.base.data.source.local.assets.AssetsDataSource
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import org.koin.core.component.inject

class StylesRepositoryImpl : StylingRepository, DataKoinComponent {
    private val stylesRemote by inject<StylesSource>()
    private val stylesCache  by inject<StylesCache>()
    private val assetsSource by inject<AssetsDataSource>()

    override fun getStyling(url: String?, fileName: String?): Single<Styles> = if (url != null) {
        stylesRemote
            .fetchStyles(url)
            .doOnSuccess { stylesCache.save(it) }
            .onErrorResumeNext { throwable ->
                if (stylesCache.isCached) {
                    // fromCallable reads the cache only when the fallback is subscribed, and the
                    // cached response then passes through the same StylesResponseMapper as a
                    // remote one.
                    Single.fromCallable { stylesCache.styles }
                } else {
                    // The original request failure is kept as the cause of this error.
                    Single.error(
                        RuntimeException("getting styles fault and no cache", throwable)
                    )
                }
            }
            .flatMap(StylesResponseMapper)
    } else if(fileName != null) {
        // The asset is read and parsed on subscription, and any failure is delivered as an
        // error of the Single. A null parse result becomes an error.
        Single.defer<Styles> {
            val json = assetsSource.loadJson(fileName)
            Gson().fromJson(json, StylesResponse::class.java)?.let {
                Single.just(StylesMapper().convert(it))
            } ?: Single.error(RuntimeException("Getting styles failed. styles json is invalid."))
        }
    } else {
        // This error Single is created when getStyling is called, not deferred to subscription.
        Single.error(RuntimeException("Getting styles failed. File name from assets folder has to be specified"))
    }

    /**
     * A null result from convertNullable becomes an error Single with a bare Exception; otherwise
     * the converted Styles is wrapped in Single.just.
     */
    private object StylesResponseMapper : Function<StylesResponse, SingleSource<Styles>> {
        override fun apply(response: StylesResponse) = StylesMapper().convertNullable(response)?.let { Single.just(it) } ?: Single.error(Exception())
    }

}
