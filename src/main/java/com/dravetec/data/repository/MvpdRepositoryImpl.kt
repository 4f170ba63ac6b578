/*
 * Supplies MVPD providers as RxJava Singles and caches raw MvpdResponse objects under a key of
 * environment id plus lowercased network name. getMvpds reads that cache when it already holds an
 * entry for the key. Otherwise it fetches from the remote source, saves each successful response
 * and falls back to the cache if the request fails. getMvpd skips the cache, fetches with
 * credentials and keeps only the first converted provider. Cached and remote responses both go
 * through MvpdMapper, and a null list becomes an empty one.
 */
package com.dravetec.data.repository

import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.utils.AppLogger
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.local.mvpd.cache.MvpdCache
import com.dravetec.data.remote.MvpdSource
import com.dravetec.data.remote.mapping.mvpd.MvpdMapper
import com.dravetec.data.remote.model.mvpd.MvpdResponse
import com.dravetec.domain.model.mvpd.Mvpd
import com.dravetec.domain.repository.MvpdRepository
import com.dravetec.libraries.configs.domain.GetEnvironmentId
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import org.koin.core.component.inject
import java.util.Locale

class MvpdRepositoryImpl(
    private val mvpdDataSource: MvpdSource,
    private val mvpdCacheDataSource: MvpdCache
) : MvpdRepository, DataKoinComponent {

    private val coreConfig: LocalAppConfig by inject()
    private val providerConfig: GetEnvironmentId by inject()

    /**
     * The cache check runs when this method is called, not on subscription, so a Single built
     * earlier keeps its chosen source even if the cache changes before it is subscribed.
     */
    override fun getMvpds(): Single<List<Mvpd>> {
        val networkName = getNetworkName()
        val environmentId = providerConfig.getEnvironmentId()

        return if (mvpdCacheDataSource.contains(environmentId, networkName)) {
            AppLogger.debug(MvpdRepositoryImpl::class.java.simpleName, ":: load MVPD providers from cache")
            loadProvidersFromCache(environmentId, networkName)
        } else {
            AppLogger.debug(MvpdRepositoryImpl::class.java.simpleName, ":: load MVPD providers from remote")
            loadFromRemote(environmentId, networkName)
        }
    }

    /**
     * The network name is read fresh on each call, and the result goes through
     * FirstProviderMapper.
     */
    override fun getMvpd(provider: String): Single<Mvpd> =
        mvpdDataSource
            .fetchMvpdWithCredentials(getNetworkName(), provider)
            .flatMap(FirstProviderMapper)

    /**
     * Locale.ROOT keeps the cache key and request independent of the device locale, so "ABC"
     * always becomes "abc".
     */
    private fun getNetworkName() = coreConfig.network.lowercase(Locale.ROOT)

    /**
     * Single.just evaluates the cache lookup immediately, on the calling thread, while the Single
     * is being built.
     */
    private fun loadProvidersFromCache(environmentId: String, networkName: String): Single<List<Mvpd>> =
        Single
            .just(mvpdCacheDataSource.get(environmentId, networkName))
            .map(ProvidersMapper)

    /**
     * The response is saved before mapping, so a response that maps to an empty list is still
     * cached.
     */
    private fun loadFromRemote(environmentId: String, networkName: String): Single<List<Mvpd>> =
        mvpdDataSource
            .fetchMvpd(networkName)
            .doOnSuccess { mvpdCacheDataSource.save(it, environmentId, networkName) }
            // On a failed request, fall back to the cached response if there is one
            .onErrorReturn { throwable ->
                if (!mvpdCacheDataSource.contains(environmentId, networkName)) {
                    mvpdCacheDataSource.remove(environmentId, networkName)
                    // Throwing inside onErrorReturn makes the Single fail, and RxJava reports this
                    // Throwable together with the original request error.
                    throw Throwable("Load mvpd failed: " +
                            throwable.localizedMessage, throwable)
                } else {
                    // The fallback is not saved again and goes through the same
                    // RemoteProvidersMapper as a fresh response.
                    mvpdCacheDataSource.get(environmentId, networkName)
                }
            }
            .map(RemoteProvidersMapper)

    /**
     * A null conversion result becomes an empty list, so getMvpds never emits null.
     */
    private object RemoteProvidersMapper : Function<MvpdResponse, List<Mvpd>> {
        override fun apply(response: MvpdResponse) = MvpdMapper().convertNullableList(response.mvpdList).orEmpty()
    }

    /**
     * Returns a SingleSource for use with flatMap. A null or empty converted list becomes an error
     * Single carrying a bare Exception.
     */
    private object FirstProviderMapper : Function<MvpdResponse, SingleSource<Mvpd>> {
        override fun apply(response: MvpdResponse) = MvpdMapper().convertNullableList(response.mvpdList)
            ?.firstOrNull()
            ?.let { Single.just(it) }
            ?: Single.error(Exception())
    }

    /**
     * Same conversion as RemoteProvidersMapper, applied to responses read from the cache.
     */
    private object ProvidersMapper : Function<MvpdResponse, List<Mvpd>> {
        override fun apply(response: MvpdResponse) = MvpdMapper().convertNullableList(response.mvpdList).orEmpty()
    }

}
