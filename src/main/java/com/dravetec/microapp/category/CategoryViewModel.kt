/*
 * Drives the category screen: onNavigate loads the page content once and maps it into CTA,
 * category picker, shimmer and list LiveData, and the first picker item then starts a category
 * load. Each category load combines the category's content module with recently watched items and
 * maps them into the list, and the loading flag is cleared when it ends. The last navigation path
 * and the selected position live in the SavedStateHandle, so reload and later navigation reuse the
 * saved path. Setting pendingLoad makes the next ON_START reload the last category from its cached
 * module without showing loading.
 */
package com.dravetec.microapp.category

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.dravetec.components.category_picker.model.CategoryPickerModel
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.shimmer.model.ShimmerListModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.extensions.asLiveData
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedItemsUseCase
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.category.di.CategoryKoinComponent
import com.dravetec.microapp.category.mapping.ListModuleMapper
import com.dravetec.microapp.category.mapping.PageModuleMapper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.Koin
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.util.concurrent.TimeUnit

internal class CategoryViewModel(private val savedState: SavedStateHandle) : BaseViewModel(), CategoryKoinComponent,
    LifecycleObserver {
    private var cachedModule: ContentItem? = null
    private var cachedCategoryUrl: String? = null
    /**
     * Set from outside; when true, the next ON_START reloads the last loaded category once and
     * clears it.
     */
    var pendingLoad = false
    /**
     * Becomes true after the first successful content load; it stops onNavigate from loading again
     * and keeps picker, shimmer and category selection from being reset.
     */
    private var contentLoaded = false
    private var contentDisposable: Disposable? = null
    private var categoryDisposable: Disposable? = null
    override val analytics: AnalyticsTracker by inject()
    // BaseViewModel's own KoinComponent lookup is the global Koin: this screen's one is CategoryKoinComponent's.
    override fun getKoin(): Koin = super<CategoryKoinComponent>.getKoin()
    /**
     * Kept in saved state, so reload and onNavigate still have a path after the state is restored.
     */
    private val lastPath = savedState.getLiveData<ScreenNavigation?>(LAST_PATH_KEY, null)
    private val selectedCategory = savedState.getLiveData(SELECTED_CATEGORY_KEY, 0)
    val selectedCategoryData = selectedCategory.asLiveData()
    private val loadContentUseCase by inject<LoadContentUseCase>()
    private val mapping by inject<PageModuleMapper>()
    private val ctaMutable = MutableLiveData<CtaModel?>()
    val ctaData = ctaMutable.asLiveData()
    private val categoryPickerMutable = MutableLiveData<CategoryPickerModel?>()
    val categoryPicker = categoryPickerMutable.asLiveData()
    private val listMutable = MutableLiveData<ListModel?>()
    val list = listMutable.asLiveData()
    /**
     * Also true for a null list, not only for a list without cards.
     */
    val hasEmptyList = listMutable.map(ListModelEmptyCheck)
    private val shimmerMutable = MutableLiveData<ShimmerListModel?>()
    val shimmer = shimmerMutable.asLiveData()
    private val loadingMutable = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean> = loadingMutable.asLiveData()
    private val recentlyWatched by inject<GetRecentlyWatchedItemsUseCase>()

    /**
     * Cleared only by onStart just before its reload, so that one reload skips showing loading.
     */
    private var firstLoad = true

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Suppress("Unused")
    private fun onStart() {
        if (pendingLoad) {
            pendingLoad = false
            firstLoad = false
            // The URL is cached only after a category load succeeded, so this hits
            // fetchCategoryModule's cache; with no URL nothing reloads.
            cachedCategoryUrl?.let { loadCategory(it, lastPath.value) }
        }
    }

    private fun hideListLoading() {
        loadingMutable.setValue(false)
    }

    fun loadCategory(categoryUrl: String, screenNavigation: ScreenNavigation?) {
        // The loading state is skipped once for the reload triggered on start
        if (firstLoad) showListLoading()
        firstLoad = true
        lastPath.setValue(screenNavigation)
        // Drops the previous category subscription first, so a slower earlier response can't
        // overwrite the newer list.
        safelyDispose(categoryDisposable)
        // A recently watched call slower than 6 seconds is replaced by an empty list, so it can't
        // hold the category list back.
        categoryDisposable = Single.zip(
            fetchCategoryModule(categoryUrl),
            recentlyWatched.execute(GetRecentlyWatchedItemsUseCase.GetRecentlyWatchedItemsParams())
                .timeout(6L, TimeUnit.SECONDS, Single.just(listOf()))
        ) { module, recentlyWatched ->
            synchronized(this@CategoryViewModel) {
                // Module and URL are written together under the lock that fetchCategoryModule
                // reads them with, so a module is never matched to another category's URL.
                cachedModule = module
                cachedCategoryUrl = categoryUrl
            }
            // A new ListModuleMapper is taken from Koin on each load, built with this load's
            // recently watched items.
            get<ListModuleMapper> {
                parametersOf(
                    ListModuleMapper.RecentlyWatchedHolder(
                        recentlyWatched
                    )
                )
            }.convert(module)
        }
            .disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                listMutable.setValue(it.data)
                hideListLoading()
            }) {
                // The throwable is wrapped in an Error before it reaches onDataNotAvailable.
                onDataNotAvailable(Error(it))
                hideListLoading()
                AppLogger.infoWithThrowable(javaClass.canonicalName ?: "", "error", it)
            }
    }

    private fun loadContent(screenNavigation: ScreenNavigation) {
        showListLoading()
        lastPath.setValue(screenNavigation)
        safelyDispose(contentDisposable)
        // Mapping runs on the computation scheduler; the LiveData are only set back on the main
        // thread.
        contentDisposable = loadContentUseCase.execute(
            LoadContentUseCase.ContentParams.ofContentUrl(
                screenNavigation.contentUrl,
                screenNavigation.contentId,
                screenNavigation.screenName
            )
        )
            .disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { mapping.convert(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ categoryModel ->
                super.onDataLoaded(categoryModel)
                ctaMutable.setValue(categoryModel.ctaModel)
                // Picker, shimmer and the first category load are set only on the first content
                // load; reload only refreshes the CTA and cards.
                if (!contentLoaded) {
                    categoryPickerMutable.setValue(categoryModel.categoryPickerModel)
                    shimmerMutable.setValue(categoryModel.shimmerList)
                    selectCategoryFromPicker(categoryModel.categoryPickerModel, screenNavigation)
                }
                // An empty or missing cards list leaves the current list, such as one set by a
                // category load, untouched.
                if (categoryModel.cardsList?.cardModels?.isNotEmpty() == true) {
                    listMutable.setValue(categoryModel.cardsList)
                }
                contentLoaded = true
            }) {
                onDataNotAvailable(it)
            }
    }

    private fun selectCategoryFromPicker(
        categoryPicker: CategoryPickerModel?,
        screenNavigation: ScreenNavigation?
    ) {
        // The first category item's subtitle is used as the category URL; no items or a null
        // subtitle means no category load.
        categoryPicker?.categoryItems?.firstOrNull()?.metaData?.subtitle?.let {
            loadCategory(
                it,
                screenNavigation
            )
        }
    }

    fun onNavigate(screenNavigation: ScreenNavigation) {
        if (!contentLoaded) {
            // The saved path wins over the passed one, so after a restore the screen loads what it
            // showed before.
            lastPath.value?.let { loadContent(it) } ?: loadContent(screenNavigation)
        }
    }

    private fun showListLoading() {
        loadingMutable.setValue(true)
    }

    /**
     * Only records the position in saved state; it starts no load.
     */
    fun selectCategory(position: Int) {
        selectedCategory.setValue(position)
    }

    private fun fetchCategoryModule(categoryUrl: String): Single<ContentItem> {
        // A hit needs the same URL as the last successful load, e.g. the ON_START reload, which
        // passes cachedCategoryUrl.
        val cached = synchronized(this) { cachedModule?.takeIf { cachedCategoryUrl == categoryUrl } }
        return if (cached != null) {
            Single.just(cached)
        } else {
            loadContentUseCase.execute(
                LoadContentUseCase.ContentParams.ofContentUrl(
                    categoryUrl,
                    null,
                    null
                )
            )
        }
    }

    override fun reload() {
        super.reload()
        // Without a saved path there is nothing to reload.
        lastPath.value?.let { loadContent(it) }
    }

    private companion object {
        const val SELECTED_CATEGORY_KEY = "SELECTED_CATEGORY_KEY"
        const val LAST_PATH_KEY = "LAST_PATH_KEY"
    }
}
