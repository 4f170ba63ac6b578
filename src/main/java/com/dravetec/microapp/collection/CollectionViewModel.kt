/*
 * Loads the content described by the ScreenNavigation passed in at construction, maps it to a
 * CollectionModel and publishes that model's ListModel. A load starts in init and again on reload.
 * The use case runs on the io scheduler, mapping runs on computation, and the result is delivered
 * on the main thread, where onDataLoaded stores it. Errors are logged and passed to
 * onDataNotAvailable. isEmptyLiveData is derived from the list, and all injections resolve through
 * CollectionKoinComponent's Koin.
 */
package com.dravetec.microapp.collection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase.ContentParams
import com.dravetec.microapp.collection.di.CollectionKoinComponent
import com.dravetec.microapp.collection.model.CollectionModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.Koin
import org.koin.core.component.inject

/**
 * navigation supplies the contentUrl, contentId and screenName for every request.
 */
class CollectionViewModel(private val navigation: ScreenNavigation) : BaseViewModel(),
    CollectionKoinComponent {

    override val analytics by inject<AnalyticsTracker>()
    // BaseViewModel's own KoinComponent lookup is the global Koin: this screen's one is CollectionKoinComponent's.
    override fun getKoin(): Koin = super<CollectionKoinComponent>.getKoin()
    /**
     * Resolved lazily on first use, through the getKoin override above. The first use is the
     * loadContent call in init.
     */
    val loadContentUseCase: LoadContentUseCase by inject()
    val mapper: DtoMapper<ContentItem, CollectionModel> by inject()

    private val listData: MutableLiveData<ListModel> = MutableLiveData()
    val listLiveData: LiveData<ListModel> = listData

    /**
     * Recomputed on each list emission. A null cardModels or an empty one gives true, and one card
     * gives false.
     */
    val isEmptyLiveData: LiveData<Boolean> = listLiveData.map {
        it.cardModels.isNullOrEmpty()
    }

    /**
     * Runs after the property initializers above it, so listData already exists. The last value is
     * kept, so views that observe later still receive it.
     */
    init {
        loadContent()
    }

    fun loadContent() {
        // The base class's loading state is shown before the request starts.
        showLoading()
        // The load request itself is registered for disposal; the scheduled chain is built on top of it
        disposeOnCleared(
            loadContentUseCase.execute(
                params = ContentParams.ofContentUrl(
                    contentUrl = navigation.contentUrl,
                    contentId = navigation.contentId,
                    screenName = navigation.screenName),
            )
        ).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map { mapper.convert(it) }
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ data ->
                onDataLoaded(data)
            }, { error ->
                AppLogger.error(
                    this::class.java.simpleName,
                    "::home loading failed: ${error.localizedMessage}"
                )
                // On failure listData is left alone, so observers keep the previous list.
                onDataNotAvailable(error)
            })
    }

    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)

        // Delivered on the main thread by observeOn, so the value is set directly.
        listData.value = (data as CollectionModel).listModel
    }

    override fun reload() {
        super.reload()
        // Each reload starts a full new request on top of the base class's reload handling.
        loadContent()
    }

}
