/*
 * Builds the details screen's data by zipping a content module with recently watched items,
 * mapping them through PageMapper into a ContentDetails, then splitting it into the CTA and list
 * LiveData that the view observes. Loading starts in the constructor. Later reloads go through
 * reload(), and onStart triggers one only after setPendingReload(true). After the first success
 * the content module is cached, so reloads fetch only the recently watched items.
 */
package com.dravetec.microapp.details

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.map
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.extensions.asLiveData
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedItemsUseCase
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.details.di.DetailsKoinComponent
import com.dravetec.microapp.details.mapping.PageMapper
import com.dravetec.microapp.details.model.ContentDetails
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.koin.core.Koin
import org.koin.core.component.inject

class DetailsViewModel(val navigation : ScreenNavigation) : BaseViewModel(),
  DetailsKoinComponent, LifecycleObserver {

  override val analytics : AnalyticsTracker by inject()
  // BaseViewModel's own lookup is the global Koin: this screen's one is DetailsKoinComponent's.
  override fun getKoin(): Koin = super<DetailsKoinComponent>.getKoin()
  val loadContentUseCase: LoadContentUseCase by inject()
  private val contentMapper: PageMapper by inject()
  private val recentlyWatchedUseCase: GetRecentlyWatchedItemsUseCase by inject()
  private val ctaDataMutable = MutableLiveData<CtaModel>()
  private var loadDisposable: Disposable? = null
  private var contentModule: ContentItem? = null
  private var pendingReload: Boolean = false

  val ctaData: LiveData<CtaModel> = ctaDataMutable.asLiveData<CtaModel>()


  private val listDataMutable = MutableLiveData<ListModel>()
  val listData: LiveData<ListModel> = listDataMutable.asLiveData<ListModel>()
  /**
   * True when the list model is null or has no card models.
   */
  val emptyState: LiveData<Boolean> =
    listDataMutable.map { it?.cardModels.isNullOrEmpty() }

  /**
   * Decides whether load() shows the loading state. onStart clears it before reloading, so pending
   * reloads refresh without the loading state.
   */
  private var firstLoad = true

  init {
    load()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  private fun onStart() {
    // Consumed here, so one setPendingReload(true) yields a single reload on the next start.
    if (pendingReload){
      pendingReload = false
      firstLoad = false
      reload()
    }
  }

  private fun load() {
    if (firstLoad) {
      showLoading()
    }
    // Reset after the check, so a reload not started from onStart shows loading again.
    firstLoad = true
    // Drops any in-flight load so an older result can't overwrite a newer one.
    safelyDispose(loadDisposable)
    loadDisposable =
      Single.zip(
        fetchContentModule(),
        fetchRecentlyWatched(),
        { module, recentlyWatched->
          contentModule = module
          // Must be set before convert, which runs only when both sources have succeeded; an error
          // from either goes to onDataNotAvailable.
          contentMapper.recentlyWatched = recentlyWatched
          contentMapper.convert(module)
        })
        .disposeOnCleared()
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(::onDataLoaded, ::onDataNotAvailable)
  }

  /**
   * Reuses the module cached by an earlier successful zip, so only the first load hits the
   * network.
   */
  private fun fetchContentModule(): Single<ContentItem> =
    contentModule?.let { Single.just(it) }
      ?: loadContentUseCase.execute(
        LoadContentUseCase.ContentParams.ofContentUrl(
          navigation.contentUrl,
          navigation.contentId,
          navigation.screenName,
        )
      )

  /**
   * After 6 seconds without a result this falls back to an empty list, but an error from the use
   * case still fails the zip.
   */
  private fun fetchRecentlyWatched(): Single<List<ContentItem2>> {
    return recentlyWatchedUseCase.execute(GetRecentlyWatchedItemsUseCase.GetRecentlyWatchedItemsParams())
      .timeout(6, TimeUnit.SECONDS, Single.just(listOf()))
  }

  fun setPendingReload(value: Boolean) {
    pendingReload = value
  }

  override fun onDataLoaded(data: BaseAnalyticsModel) {
    super.onDataLoaded(data)
    // Throws ClassCastException if the mapper produced any other model type.
    data as ContentDetails
    ctaDataMutable.value = data.ctaDetailsModel
    listDataMutable.value = data.listModel
  }

  override fun reload() {
    super.reload()
    load()
  }
}
