/*
 * Loads the continue-watching screen layout and exposes its title, card list and emptiness flag as
 * LiveData. Each ON_START calls reload, which runs fetchLayout. That call reuses the cached layout
 * model or loads and maps it from the navigation's content URL. If the list has a callback
 * endpoint, it then replaces the list with content fetched from there. applyLayout applies the
 * result on the main thread, sets analytics and hides the loading indicator. Only the latest fetch
 * subscription is held, and the previous one is passed to safelyDispose first.
 */
package com.dravetec.microapp.continuewatching

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.map
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.usecase.recently_watched.GetContentItemUseCase
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.continuewatching.di.ContinueWatchingKoinComponent
import com.dravetec.microapp.continuewatching.mapping.ListModelMapper
import com.dravetec.microapp.continuewatching.model.ContinueWatchingModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.component.get
import org.koin.core.Koin
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ContinueWatchingViewModel(
    private val navigation: ScreenNavigation
) : BaseViewModel(), ContinueWatchingKoinComponent, LifecycleObserver {

    override val analytics: AnalyticsTracker by inject()
    // BaseViewModel's own KoinComponent lookup is the global Koin: this screen's one is ContinueWatchingKoinComponent's.
    override fun getKoin(): Koin = super<ContinueWatchingKoinComponent>.getKoin()

    val loadContentUseCase by inject<LoadContentUseCase>()
    private val useCase by inject<GetContentItemUseCase>()
    private val mapper by inject<DtoMapper<ContentItem, ContinueWatchingModel>>()

    private val mutableTitle = MutableLiveData<TextModel>()
    val title: LiveData<TextModel> = mutableTitle

    private val mutableList = MutableLiveData<ListModel>()
    val list: LiveData<ListModel> = mutableList

    private var layoutModel: ContinueWatchingModel? = null
    /**
     * True when the list is null or has no card models, so a null list from applyLayout also
     * counts as empty.
     */
    val isEmpty: LiveData<Boolean> = list.map { it?.cardModels.isNullOrEmpty() }

    private var disposable: Disposable? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() = reload()

    fun fetchLayout() {
        showTransparentLoading()
        safelyDispose(disposable)
        // A cached layoutModel skips loadContentUseCase, so only the first fetch loads the layout.
        // The callback list is still fetched again on every fetch.
        disposable = (layoutModel?.let {
            disposeOnCleared(Single.just(it)).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
        } ?: loadLayout())
            .flatMap {
                // Stores the layout before its list is replaced, so the callback endpoint is still
                // present on the next reload.
                this.layoutModel = it
                val endpoint = it.continueWatchingList?.callback?.endpoint
                // Without an endpoint, the layout is used as loaded.
                if (endpoint.isNullOrEmpty()) return@flatMap Single.just(it)
                // Replace the list with the content loaded from its callback endpoint
                useCase.execute(GetContentItemUseCase.ContentUrlParams(endpoint))
                    .map { content ->
                        get<ListModelMapper> { parametersOf(it.metadata) }.convert(content)
                    }
                    .map { list -> it.copy(continueWatchingList = list) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ applyLayout(it) }, { onDataNotAvailable(it) })
    }

    /**
     * Loads on the io scheduler and maps the DTO to ContinueWatchingModel on the computation
     * scheduler.
     */
    private fun loadLayout(): Single<ContinueWatchingModel> {
        val url = navigation.contentUrl
        val screenName = navigation.screenName
        return disposeOnCleared(loadContentUseCase
            .execute(params = LoadContentUseCase.ContentParams.ofContentUrl(url, navigation.contentId, screenName)))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { mapper.convert(it) }
    }

    private fun applyLayout(layoutModel: ContinueWatchingModel?) {
        // The default screen type is set only when the layout gives no pageType. Otherwise it is
        // null, so the metadata's pageType is left to apply.
        pageTypeAnalytics = (if (layoutModel?.metadata?.pageType == null) SCREEN_TYPE_CONTINUE_WATCHING else null)
        layoutModel?.run { requestScreenViewEvent(layoutModel.metadata) }
            ?: run { AppLogger.error(ContinueWatchingViewModel::class.java.simpleName, "No data for analytics") }
        mutableTitle.value =
            layoutModel?.title ?: TextModel(amcnResources.getTitleM15("continue_watching"))
        mutableList.value = layoutModel?.continueWatchingList
        hideTransparentLoading()
        // Cleared only after a successful apply. The error path goes through onDataNotAvailable
        // instead.
        isReloaded = false
    }

    override fun reload() {
        // The base reload runs before the new fetch starts.
        super.reload()
        fetchLayout()
    }

    companion object {
        private const val SCREEN_TYPE_CONTINUE_WATCHING = "continue-watching"
    }
}
