/*
 * Loads the downloads page for a collection screen and hands the result to the UI. Every ON_START
 * calls reload. Reload first reads the subscription status once. Subscribed users get the
 * downloads page merged with a recently-watched list, and everyone else gets NotSubscribed.
 * Results are then split into data and error outcomes, with connection failures kept apart from
 * both. routeModel and dataLiveData are lateinit, so they must be assigned before a reload reaches
 * them.
 */
package com.dravetec.microapp.downloadscollection.collection

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.dravetec.content_compiler.data.models.ContentPage
import com.dravetec.content_compiler.data.models.RecentlyWatchedItem
import com.dravetec.core.analytics.Analytics
import com.dravetec.core.analytics.model.AnalyticsData
import com.dravetec.core.downloads.DownloadsManager
import com.dravetec.core.networking.NetworkConnectionStatus
import com.dravetec.core.networking.NetworkStatusSource
import com.dravetec.core.networking.exceptions.ConnectionException
import com.dravetec.core.routing.model.RouteModel
import com.dravetec.core.utils.Event
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.usecase.GetAuthStatusUseCase
import com.dravetec.domain.usecase.recently_watched.RecentlyWatchedSeriesUseCase
import com.dravetec.domain.usecase.recently_watched.RecentlyWatchedUseCase
import com.dravetec.microapp.downloadscollection.di.DownloadsCollectionKoinComponent
import com.dravetec.microapp.downloadscollection.mapping.DownloadsCollectionMapper
import com.dravetec.microapp.downloadscollection.model.DownloadsCollectionModel

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import kotlin.coroutines.resume

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.suspendCancellableCoroutine

import org.koin.core.component.inject

internal class DownloadsCollectionViewModel : BaseViewModel(), DownloadsCollectionKoinComponent, LifecycleObserver {

    /**
     * Koin resolves each dependency lazily, on first access through the matching getter below.
     */
    private val analyticsLazy: Lazy<Analytics> = inject()
    private val downloadsLazy: Lazy<DownloadsManager<ContentPage>> = inject()
    private val connectionManagerLazy: Lazy<NetworkStatusSource> = inject()
    private val recentlyWatchedUseCaseLazy: Lazy<RecentlyWatchedUseCase> = inject()
    private val recentlyWatchedSeriesUseCaseLazy: Lazy<RecentlyWatchedSeriesUseCase> = inject()
    private val authUseCaseLazy: Lazy<GetAuthStatusUseCase> = inject()

    /**
     * Holds the in-flight recently-watched subscription. It is disposed before each new one starts
     * and when the waiting coroutine is cancelled.
     */
    private var loadingDisposable: Disposable? = null

    val uiStateLiveData: MutableLiveData<CollectionError> = MutableLiveData()
    lateinit var dataLiveData: MutableLiveData<DownloadsCollectionModel?>

    lateinit var routeModel: RouteModel

    override val analytics: Analytics
        get() = analyticsLazy.value
    val connectionManager: NetworkStatusSource
        get() = connectionManagerLazy.value

    val downloads: DownloadsManager<ContentPage>
        get() = downloadsLazy.value

    override fun isOfflineModeEnabled(): Boolean = downloads.isOfflineModeEnabled()

    /**
     * This runs only once the instance is registered as an observer on a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        reload()
    }

    /**
     * Holds the current availability-and-load chain. It is replaced on every reload and disposed
     * in onCleared.
     */
    private var reloadDisposable: Disposable? = null

    private val authUseCase: GetAuthStatusUseCase get() = authUseCaseLazy.value

    override fun onDataLoaded(data: AnalyticsData) {
        super.onDataLoaded(data)
        dataLiveData.l(data as? DownloadsCollectionModel)
    }

    /**
     * first() takes only the first auth status emitted, so the Single completes instead of
     * following later changes.
     */
    private fun checkDownloadAvailability(): Single<Boolean> = rxSingle {
        authUseCase.execute(Unit).first().isSubscribed
    }

    override fun reload() {
        super.reload()
        subscribeToDownloads()
    }

    private val recentlyWatchedSeriesUseCase: RecentlyWatchedSeriesUseCase
        get() = recentlyWatchedSeriesUseCaseLazy.value
    private val recentlyWatchedUseCase: RecentlyWatchedUseCase
        get() = recentlyWatchedUseCaseLazy.value

    private fun subscribeToDownloads() {
        // Drops an earlier, unfinished reload so that overlapping reloads cannot both deliver
        // results.
        reloadDisposable?.takeUnless { it.isDisposed }?.dispose()

        reloadDisposable = checkDownloadAvailability()
            .m { isValidMembership ->
                if (isValidMembership) {
                    loadDownloadsData()
                } else {
                    Single.just(NotSubscribed)
                }
            }
            .subscribe({ result ->
                when (result) {
                    is CollectionData -> onDataLoaded(result.data)
                    is CollectionError -> onResultReceived(result)
                    else -> {}
                }
            }, { reason ->
                when (reason) {
                    is ConnectionException -> {
                        // A ConnectionException is routed to the internet-error stream, and
                        // loading is ended here because no data outcome will follow.
                        _internetConnectionError.l(Event(reason))
                        hideLoading()
                    }

                    else -> error(reason.message.orEmpty())
                }
            })
    }

    /**
     * Only this exact path picks the overall downloads page. For example, "type/downloads/id/"
     * sets "mystuff-downloads", while any other path is passed on unchanged as a series path and
     * sets "downloads-by-series".
     */
    private suspend fun fetchDownloadsPage(): ContentPage? =
        if (routeModel.path == "type/downloads/id/") {
            setPageTypeAnalytics("mystuff-downloads")
            downloads.getDownloadsPage()
        } else {
            setPageTypeAnalytics("downloads-by-series")
            downloads.getSeriesDownloadsPage(routeModel.path)
        }

    /**
     * The recently-watched list is fetched only when a page exists. A null page or a mapped list
     * with no items both end as CollectionEmpty.
     */
    private fun loadDownloadsData(): Single<CollectionResult> = rxSingle {
        val responseData = fetchDownloadsPage()
            ?: return@rxSingle CollectionEmpty

        val recentlyWatchedList = loadRecentlyWatchedList()

        val pageData = DownloadsCollectionMapper(recentlyWatchedList).convertNullable(responseData)

        // The "== true" comparison turns a null pageData, listModel or items into false, which
        // gives CollectionEmpty.
        return@rxSingle if (pageData?.listModel?.items?.isNotEmpty() == true) {
            pageData?.let { CollectionData(it) } ?: CollectionEmpty
        } else {
            CollectionEmpty
        }
    }

    /**
     * Bridges the Rx use case into a suspend call. A failed fetch resumes with an empty list, so
     * the page still loads without recently-watched data.
     */
    private suspend fun loadRecentlyWatchedList(): List<RecentlyWatchedItem> {
        // The network status is read once, before subscribing. Connected devices use the general
        // use case, and offline ones use the series one.
        val isConnected = connectionManager.currentStatus() == NetworkConnectionStatus.Connected
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { safelyDispose(loadingDisposable) }
            safelyDispose(loadingDisposable)
            loadingDisposable =
                (if (isConnected) {
                    recentlyWatchedUseCase.execute(RecentlyWatchedUseCase.Params())
                } else {
                    recentlyWatchedSeriesUseCase.execute(RecentlyWatchedSeriesUseCase.Params())
                })
                    .disposeOnCleared()
                    .subscribe(
                        {
                            // The isActive check keeps a late emission from resuming a
                            // continuation that was already cancelled.
                            if (continuation.isActive) {
                                continuation.resume(it)
                            }
                        },
                        {
                            if (continuation.isActive) {
                                continuation.resume(emptyList())
                            }
                        }
                    )
        }
    }

    /**
     * Ends loading before publishing the error state.
     */
    private fun onResultReceived(error: CollectionError) {
        hideLoading()
        uiStateLiveData.l(error)
    }

    override fun onCleared() {
        // The reload chain is disposed before the base class cleanup runs.
        safelyDispose(reloadDisposable)
        super.onCleared()
    }

    companion object
}
