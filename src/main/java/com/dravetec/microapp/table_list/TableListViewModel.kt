/*
 * Loads a content screen and keeps its watch list state current. On creation it subscribes to
 * watch list update events and starts loading the screen's content tree. It then fetches the
 * callback module of each section in the first child, merges the results back by their metadata
 * position, and maps the merged root by its page type into a TableList. It posts the results to
 * LiveData fields on the main thread. The last TableList and root are kept in fields, so a later
 * watch list event can remap the watch list page and compare its row count with the shown one.
 * Adding or removing an item runs its use case on io and posts an event on the bus, which comes
 * back to this view model through observeWatchListUpdates.
 */
package com.dravetec.microapp.table_list

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.card.model.PromoHeroCardModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.list_of_lists.mobile.model.ListOfListsModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.base_domain.model.config.AppConfig
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.extensions.asLiveData
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.networking.NetworkConnectionStatus
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.SingleEvent
import com.dravetec.core.utils.rx.DefaultErrorConsumer
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.core.watchlist.WatchListUpdatedEvent
import com.dravetec.core.watchlist.WatchListUpdatesBus
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedItemsUseCase
import com.dravetec.domain.usecase.recently_watched.GetContentItemUseCase
import com.dravetec.domain.usecase.watchlist.AddWatchListItemUseCase
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import com.dravetec.domain.usecase.watchlist.RemoveWatchListItemUseCase
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.WatchList
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.category.di.CategoryScopeKoinComponent
import com.dravetec.microapp.table_list.mapping.ListOfListsMapper
import com.dravetec.microapp.table_list.mapping.TableListMapper
import com.dravetec.microapp.table_list.model.TableList
import com.dravetec.microapp.table_list.model.TablePlaceholders
import com.dravetec.microapp.table_list.model.TableListPair

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.Koin
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.utils.DateFormatter
import com.dravetec.libraries.content_compiler.data.models.Callback2
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import com.dravetec.microapp.R
import io.reactivex.rxjava3.functions.BiConsumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import kotlin.jvm.internal.Ref
import org.koin.core.component.KoinComponent

/**
 * The view model of a table list screen. My stuff and watch list screens are mapped with their own mappers,
 * the other screens with the table list mapper.
 */
class TableListViewModel(private val navigation: ScreenNavigation, private val watchListMode: Boolean) : BaseViewModel(), CategoryScopeKoinComponent {

    // BaseViewModel's own KoinComponent lookup is the global Koin: this screen's one is CategoryScopeKoinComponent's.
    override fun getKoin(): Koin = super<CategoryScopeKoinComponent>.getKoin()

    /**
     * Every `by inject()` field is resolved lazily on first access, through the getKoin override
     * above.
     */
    private val context: Context by inject()
    override val analytics: AnalyticsTracker by inject()

    /**
     * A missing featureFlags object counts as offline playback not allowed.
     */
    override fun isOfflineModeEnabled(): Boolean =
        appConfig.featureFlags?.isOfflinePlaybackAllowed ?: false

    val connectionManager: NetworkStateSource by inject()

    /**
     * Each card is wrapped in a SingleEvent so observers get it as a one-shot delivery.
     * checkCardWatchState posts it either at once or after the watch list read.
     */
    internal val _cardLiveData = MutableLiveData<SingleEvent<BaseMobileCardModel>>()
    val cardLiveData: LiveData<SingleEvent<BaseMobileCardModel>> = _cardLiveData.asLiveData()

    /**
     * Holds the whole TableList for the screen. It is replaced by onDataLoaded and by
     * loadWatchListModule when the row count did not grow.
     */
    private val _tableListLiveData = MutableLiveData<TableList>()
    val tableListLiveData: LiveData<TableList> = _tableListLiveData.asLiveData()

    /**
     * Used both by the initial load for the "watchlist" page type and by each later watch list
     * update event.
     */
    private val watchListMapper: DtoMapper<ContentItem, TableListPair> by inject(named("watch_list_data_mapper"))

    /**
     * Set from TableList.isContentAvailable in onDataLoaded, not cleared by the load stream
     * itself.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading.asLiveData()

    private val _subtitle = MutableLiveData<String>()
    val subtitle: LiveData<String> = _subtitle.asLiveData()

    private val _heading = MutableLiveData<String>()
    val heading: LiveData<String> = _heading.asLiveData()

    private val _description = MutableLiveData<String>()
    val description: LiveData<String> = _description.asLiveData()

    private val _emptyMessage = MutableLiveData<String>()
    val emptyMessage: LiveData<String> = _emptyMessage.asLiveData()

    /**
     * Posted in onDataLoaded, and alone, without the full TableList, when a watch list update
     * brings more rows than before.
     */
    private val _listOfLists = MutableLiveData<ListOfListsModel>()
    val listOfListsLiveData: LiveData<ListOfListsModel> = _listOfLists.asLiveData()

    /**
     * Receives findWatchListIndex, so it is null unless the view model is in watch list mode.
     */
    private val _position = MutableLiveData<Int>()
    val positionLiveData: LiveData<Int> = _position.asLiveData()

    private val loadContentUseCase: LoadContentUseCase by inject()

    private val placeholders: Placeholders by inject()

    private val appConfig: AppConfig by inject()

    /**
     * Mapper for every page type other than my-stuff, my-stuff-v2 and watchlist. Its output then
     * goes through the promo hero watch list check.
     */
    private val tableListMapper: DtoMapper<ContentItem, TableList> by inject(named("table_list_data_mapper"))

    /**
     * Chosen in loadContent when the page type is "my-stuff" or "my-stuff-v2", ignoring case.
     */
    private val myStuffMapper: DtoMapper<ContentItem, TableListPair> by inject(named("my_stuff_data_mapper"))

    /**
     * Fetches the continue watching list from the endpoint of the first row that has a callback.
     */
    private val recentlyWatchedUseCase: GetContentItemUseCase by inject()

    private val addToWatchListUseCase: AddWatchListItemUseCase by inject()

    private val removeFromWatchListUseCase: RemoveWatchListItemUseCase by inject()

    private val getLocalWatchListUseCase : GetWatchListUseCase by inject()
    /**
     * Supplies the recently watched items that addProgressBar turns into progress bars on featured
     * cards.
     */
    private val addProgressUseCase: GetRecentlyWatchedItemsUseCase by inject()


    /**
     * Shared by add and remove, so a new edit disposes the subscription of the previous one.
     */
    private var watchListDisposable: Disposable? = null

    /**
     * Holds the latest local watch list read started by checkCardWatchState.
     */
    private var cardWatchListDisposable: Disposable? = null

    /**
     * Last TableList shown. loadWatchListModule compares its row count against the updated one.
     */
    private var tableList: TableList? = null

    /**
     * Rows of the last loaded TableList, read by findWatchListIndex.
     */
    private var listOfLists: ListOfListsModel? = null

    /**
     * Replaced on each loadContent call after the previous subscription is handed to
     * safelyDispose.
     */
    private var loadDisposable: Disposable? = null

    /**
     * Set to the page type of the loaded TableList; outside code can read it but not change it.
     */
    var title: String? = null
        private set

    /**
     * Makes only the first loadContent call show the loading state; later reloads keep the current
     * content on screen.
     */
    private var loadStarted: Boolean = false

    // holds the root screen module
    private var rootModule: ContentItem? = null

    // Bus of the watch list update events
    private val watchListBus : WatchListUpdatesBus by inject()

    /**
     * cardWidth and placeholderResId are packed into TablePlaceholders for the mappers built
     * inside this class.
     */
    private val cardWidth : Int by inject()
    private val placeholderResId: Int by inject(named("defaultImagePlaceholderResId"))

    /**
     * The bus subscription starts before the first load. Until that load sets rootModule, any
     * delivered event is ignored by the null check in the handler.
     */
    init {
        observeWatchListUpdates()
        loadContent()
    }

    private fun observeWatchListUpdates() {
        // delay is applied after observeOn and runs on its own default scheduler.
        // loadWatchListModule sets io and main thread itself, so its results still reach LiveData
        // on the main thread.
        disposeOnCleared(watchListBus.updates).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .delay(500L, TimeUnit.MILLISECONDS)
            .subscribe({
                // Only an exact, case-sensitive "watchlist" page type is remapped. Other screens
                // ignore watch list events here.
                rootModule?.let { module ->
                    if (module.properties?.pageType == "watchlist") {
                        loadWatchListModule(module)
                    }
                }
            }, { error ->
                AppLogger.error(TableListViewModel::class.java.simpleName, "WatchListUpdateEvent failed: ${error.localizedMessage}")
            })
    }

    /**
     * The SingleSource from mapWatchList is cast to Single so that the scheduler and flatMap
     * operators can be chained. The mapped list then goes through addProgressBar before it is
     * posted.
     */
    private fun loadWatchListModule(module: ContentItem) {
        (mapWatchList(watchListMapper.convert(module)) as Single<TableList>)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { addProgressBar(it) }
            .subscribe({ updatedTableList ->
                val size = updatedTableList.listOfListsModel.listRows.size
                // Null when no TableList was stored yet, which makes the update post the full
                // TableList.
                val previousSize = tableList?.listOfListsModel?.listRows?.size
                // a shrunk list is posted whole, a grown one only with its rows
                if (previousSize == null || size <= previousSize) {
                    // Example: 3 rows shown and 2 rows after the update, so the whole TableList
                    // and its subtitle are posted. With 4 rows, the else branch posts only the
                    // rows and clears the subtitle.
                    _tableListLiveData.value = updatedTableList
                    tableList = updatedTableList
                    _subtitle.value = updatedTableList.subtitle
                } else {
                    _listOfLists.value = updatedTableList.listOfListsModel
                    tableList = updatedTableList
                    _subtitle.value = ""
                }
            }, {
                AppLogger.error(
                    TableListViewModel::class.java.simpleName,
                    "MapWatchList in watchlistUpdateEvent failed: ${it.localizedMessage}"
                )
            })
    }

    /**
     * Loads the recently watched items when a card of the table list is selected
     */
    private fun addProgressBar(tableList: TableList): Single<TableList> {
        // Despite the name, holds the first card whose selected flag is true, or null.
        var isSelected: BaseMobileCardModel? = null
        // find selected card model
        for (list in tableList.listOfListsModel.listRows) {
            isSelected = list.cardModels.firstOrNull { card ->
                card.selected == true
            }
            // if selected found break the loop
            if (isSelected != null) {
                // The scan stops at the first row that contains a selected card, so later rows are
                // not searched.
                break
            }
        }
        if (isSelected != null) {
            // The fetched items give the featured cards their progress. The list is emitted only
            // after the fetch succeeds, and a fetch error fails the whole Single.
            return addProgressUseCase.execute(GetRecentlyWatchedItemsUseCase.GetRecentlyWatchedItemsParams())
                .map(WatchProgressMapper(tableList, this))
        }
        // With no selected card, the list is passed on unchanged and no recently watched fetch is
        // made.
        return Single.just(tableList)
    }

    /**
     * Loads the screen, then the callback modules of its first section, and maps the result by the screen key.
     */
    fun loadContent() {
        // Called from init, from reload, and possibly from outside, since it is public.
        AppLogger.debug(TableListViewModel::class.java.simpleName, "::: load")
        if (!loadStarted) {
            showLoading()
        }
        loadStarted = true
        // Disposing the previous load first means an earlier, slower load can't post over a newer
        // one.
        safelyDispose(loadDisposable)
        // Each section with a callback is fetched on its own through flatMap, so results can
        // arrive in any order. A failed fetch completes empty through onErrorComplete, and its
        // section stays as it was. Example: sections A (no callback), B (position 1) and C
        // (position 2). C errors, so the collected list is [(1, B')] and only section 1 is
        // replaced. With no callback sections, the collected list is empty and the root goes on
        // unchanged.
        loadDisposable =
            disposeOnCleared(
                loadContentUseCase.execute(
                    LoadContentUseCase.ContentParams.ofContentUrl(navigation.contentUrl, navigation.contentId, navigation.screenName)
                )
            )
                .subscribeOn(Schedulers.io())
                .flatMapObservable { root ->
                    rootModule = root
                    // Only the children of the root's first child are treated as sections. A
                    // missing level gives no sections and no callback fetches.
                    Observable.fromIterable(root.children?.firstOrNull()?.children ?: emptyList())
                }
                .filter { module -> module.callback != null }
                .switchIfEmpty(Completable.complete().toObservable<ContentItem>())
                .flatMap { module ->
                    loadContentUseCase.execute(LoadContentUseCase.ContentParams.ofCallback(module.callback))
                        .toObservable()
                        .onErrorComplete()
                        .map(PositionPairMapper(module))
                }
                .collectInto(ArrayList<Pair<Int?, ContentItem>>(), PairListCollector)
                .map { callbackModules ->
                    rootModule = mergeCallbackModules(rootModule, callbackModules)
                    // Fails the stream, and so reaches onDataNotAvailable, if no root was stored.
                    requireNotNull(rootModule)
                }
                .flatMap { root ->
                    val key = root.properties?.pageType
                    // Page type matching here ignores case, so "My-Stuff" also selects the
                    // my-stuff mapper.
                    if (key.equals("my-stuff", true) || key.equals("my-stuff-v2", true)) {
                        mapWatchList(myStuffMapper.convert(root))
                    } else if (key.equals("watchlist", true)) {
                        mapWatchList(watchListMapper.convert(root))
                    } else {
                        // After any of the three mappers, mapContinueWatching fills in the first
                        // callback row, if there is one.
                        mapPromoHeroWatchList(tableListMapper.convert(root))
                    }
                }
                .flatMap { mapContinueWatching(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The screen view event is requested only after the data has been posted,
                    // using the TableList's metadata.
                    onDataLoaded(it)
                    requestScreenViewEvent(it.metadata)
                }, { onDataNotAvailable(it) })
    }

    /**
     * The parent reload runs at once. New content is loaded only if refreshing the connection
     * state reports Connected, and other states leave the screen as it is.
     */
    override fun reload() {
        super.reload()
        viewModelScope.launch(Dispatchers.IO) {
            // Reload the content only when there is a connection.
            connectionManager.refresh().let {
                if (it == NetworkConnectionStatus.Connected) {
                    // loadContent is called on Main because it posts the loading state to
                    // LiveData.
                    withContext(Dispatchers.Main) {
                        loadContent()
                    }
                }
            }
        }
    }

    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)
        // The cast holds for the load stream, which emits only TableList values from the mappers.
        val tableList = data as TableList
        title = tableList.pageType
        _loading.value = tableList.isContentAvailable
        _heading.value = tableList.title
        _subtitle.value = tableList.subtitle
        _description.value = tableList.emptyDescription
        _emptyMessage.value = tableList.emptyMessage
        this.tableList = tableList
        listOfLists = tableList.listOfListsModel
        _listOfLists.value = listOfLists
        // Example: in watch list mode, rows with orientations [1, 0, 0] give position 1. No
        // orientation-0 row gives -1.
        _position.value = findWatchListIndex()
    }

    /**
     * In watch list mode, the index of the first list with orientation 0, or -1; else null
     */
    private fun findWatchListIndex(): Int? {
        if (watchListMode) {
            listOfLists?.let {
                // The return inside let leaves the function. When listOfLists is null it falls
                // through to null.
                return it.listRows.indexOfFirst { list -> list.orientation == 0 }
            }
        }
        return null
    }

    /**
     * Index of the first list that has a callback, or -1
     */
    private fun findCallbackIndex(lists: List<ListModel>): Int {
        // Used by mapContinueWatching and replaceCallbackList, so both act on the same first
        // callback row.
        return lists.indexOfFirst { it.callback != null }
    }

    /**
     * Replaces the callback list with the loaded one, or removes it when the loaded one has no cards
     */
    private fun replaceCallbackList(lists: MutableList<ListModel>, model: ListModel): MutableList<ListModel> {
        // Called only after mapContinueWatching has found a callback row. The list passed in is
        // changed in place and returned.
        val callbackIndex = findCallbackIndex(lists)
        if (model.cardModels.isEmpty()) {
            // Example: rows [Hero, Continue(callback), Popular] with a loaded model that has no
            // cards become [Hero, Popular].
            lists.removeAt(callbackIndex)
            return lists
        }
        lists[callbackIndex] = model
        return lists
    }

    /**
     * Puts the loaded callback modules in place of their sections, removing the sections that came back empty
     */
    private fun mergeCallbackModules(root: ContentItem?, callbackModules: List<Pair<Int?, ContentItem>>): ContentItem? {
        // A mutable copy of the sections, so the root item itself is not changed before the copy
        // below.
        val sections = root?.children?.firstOrNull()?.children?.toMutableList()
        // Replacing or removing from the highest position down keeps lower positions valid.
        // Example: empty modules at positions 1 and 3 remove index 3 first, then index 1, so index
        // 1 still points at the intended section. Pairs with a null position are skipped.
        for ((index, module) in callbackModules.sortedByDescending { it.first }) {
            if (index != null) {
                if (module.children.isNullOrEmpty()) {
                    sections?.removeAt(index)
                } else {
                    sections?.set(index, module)
                }
            }
        }
        // When modules were merged, the returned root keeps only its first child, now holding the
        // merged sections.
        return if (callbackModules.isEmpty()) {
            root
        } else {
            root?.let { item ->
                item.copy(children = listOfNotNull(item.children?.firstOrNull()?.copy(children = sections)))
            }
        }
    }

    /**
     * Whether the first item of the module's first section is in the watch list
     */
    private fun hasMatchingContent(module: ContentItem, watchList: List<WatchList.AttributeData>): Boolean {
        // A module without a first section or a first item never counts as matching.
        val firstItem = module.children?.firstOrNull()?.children?.firstOrNull() ?: return false
        // The item's nId is compared through toString, so a null nId is compared as the text
        // "null".
        return watchList.any { it.nid == firstItem.properties?.nId.toString() }
    }

    /**
     * Loads the continue watching list of the callback list; on error the callback list is removed
     */
    private fun mapContinueWatching(tableList: TableList): SingleSource<out TableList> {
        // A copy of the rows, which replaceCallbackList edits without touching the incoming
        // TableList.
        val lists = tableList.listOfListsModel.listRows.toMutableList()
        val callbackIndex = findCallbackIndex(lists)
        if (-1 == callbackIndex) {
            return Single.just(tableList)
        }
        // Without a non-empty endpoint on the callback row, the TableList is returned with that
        // row unchanged.
        val endpoint = lists[callbackIndex].callback?.endpoint
        if (endpoint.isNullOrEmpty()) {
            return Single.just(tableList)
        }
        // The fetched item is mapped with a fresh TableListMapper carrying the screen's metadata.
        // It then replaces or removes the callback row in the copy, and the result is wrapped into
        // a copy of the TableList.
        return recentlyWatchedUseCase.execute(GetContentItemUseCase.ContentUrlParams(endpoint))
            .map {
                TableListMapper(
                    TablePlaceholders(placeholders, placeholderResId, cardWidth),
                    tableList.metadata
                ).convert(it)
            }
            .map { replaceCallbackList(lists, it) }
            .map { tableList.copy(listOfListsModel = tableList.listOfListsModel.copy(listRows = it)) }
            .onErrorReturn {
                AppLogger.error(TableListViewModel::class.java.simpleName, ":: loadRecentlyWatchedUseCase error: $it")
                (tableList.listOfListsModel.listRows as ArrayList<ListModel>).removeAt(callbackIndex)
                tableList
            }
    }

    /**
     * Maps the watch list content, or returns the empty model when there is none
     */
    private fun mapWatchList(pair: TableListPair): SingleSource<out TableList> {
        // The pair carries both the mapped data list and the model to show when there is nothing
        // to list.
        val tableList = pair.dataTableList
        val emptyModel = pair.emptyTableList
        val endpoint = tableList.listOfListsModel.callback?.endpoint
        // A blank or missing callback endpoint means there is nothing to fetch, so the empty model
        // is shown at once.
        if (endpoint.isNullOrBlank()) {
            return Single.just(emptyModel)
        }
        // Captured so the map step after the content load can compare the loaded items with the
        // local watch list.
        var watchList: List<WatchList.AttributeData> = emptyList()
        return getLocalWatchListUseCase.execute(GetWatchListUseCase.GetWatchListParams())
            .onErrorReturn {
                AppLogger.error(TableListViewModel::class.java.simpleName, "Failed loading watch list from local")
                emptyList()
            }
            .flatMap { localWatchList ->
                watchList = localWatchList
                loadContentUseCase.execute(LoadContentUseCase.ContentParams.ofContentUrl(endpoint))
            }
            .map {
                // Only the first item of the loaded content is checked. If it is not in the local
                // watch list, the whole page shows the empty model.
                if (hasMatchingContent(it, watchList)) {
                    tableList.copy(
                        listOfListsModel = ListOfListsMapper(
                            TablePlaceholders(placeholders, placeholderResId, cardWidth),
                            tableList.metadata
                        ).convert(it)
                    )
                } else {
                    emptyModel
                }
            }
            .onErrorReturn {
                // Any failure of the content load or of the mapping also ends in the empty model,
                // so the page never errors out here.
                AppLogger.error(TableListViewModel::class.java.simpleName, "loadWatchList error: $it")
                emptyModel
            }
    }

    /**
     * Checks the local watch list when the table list has a promo hero card
     */
    private fun mapPromoHeroWatchList(tablelistModel: TableList): SingleSource<out TableList> {
        // The watch list is read only when some row contains a PromoHeroCardModel. Other screens
        // skip the read.
        val promoHeroList = tablelistModel.listOfListsModel.listRows.firstOrNull { list ->
            list.cardModels.any { it is PromoHeroCardModel }
        }
        if (promoHeroList == null) {
            return Single.just(tablelistModel)
        }
        // A failed local read becomes an empty list. The extracted ids then go to
        // WatchListPromoMarker for this TableList.
        return getLocalWatchListUseCase.execute(GetWatchListUseCase.GetWatchListParams())
            .onErrorReturn {
                AppLogger.error(TableListViewModel::class.java.simpleName, "Failed loading watch list from local")
                emptyList()
            }
            .map(WatchListIdsExtractor)
            .map(WatchListPromoMarker(tablelistModel))
            .onErrorReturn {
                // Errors after the read leave the TableList as it came from the mapper.
                AppLogger.error(TableListViewModel::class.java.simpleName, "loadWatchList error: $it")
                tablelistModel
            }
    }

    /**
     * Add the item to the watchList and post the [WatchListUpdatedEvent.Added] event.
     */
    fun addToWatchList(buttonModel: ButtonModel) {
        // The id comes from the button's unselected state, both here and in removeFromWatchList.
        val nId = buttonModel.unselected?.serverMetadata?.nid

        nId?.let {
            // add and remove share this disposable, so a quick add then remove disposes the add
            // subscription.
            safelyDispose(watchListDisposable)
            watchListDisposable = disposeOnCleared(
                addToWatchListUseCase.execute(
                    AddWatchListItemUseCase.AddItemParams(
                        WatchList.AttributeData(
                            it.toString(), null, System.currentTimeMillis(), null
                        )
                    )
                )
            ).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(
                {},
                DefaultErrorConsumer(TableListViewModel::class.java.simpleName)
            )
        }?: AppLogger.debug(TableListViewModel::class.java.simpleName, "nId is null")
        // The bus event is posted right after subscribing, without waiting for the write to finish
        // or checking its result. Listeners such as observeWatchListUpdates get it at once.
        if (nId != null) watchListBus.post(WatchListUpdatedEvent.Added(nId.toString()))
    }

    /**
     * Removes the item from the watchList and post the [WatchListUpdatedEvent.Removed] event.
     */
    fun removeFromWatchList(buttonModel: ButtonModel) {
        // Besides the id, the remove request also carries the item's permalink from the same
        // server metadata.
        val nId = buttonModel.unselected?.serverMetadata?.nid

        nId?.let {
            safelyDispose(watchListDisposable)
            watchListDisposable =
                disposeOnCleared(
                    removeFromWatchListUseCase.execute(
                        RemoveWatchListItemUseCase.RemoveItemParams(
                            WatchList.AttributeData(
                                it.toString(),
                                buttonModel.unselected?.serverMetadata?.permalink,
                                System.currentTimeMillis(),
                                null
                            )
                        )
                    )
                ).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(
                    {},
                    DefaultErrorConsumer(TableListViewModel::class.java.simpleName)
                )
        }?: AppLogger.debug(TableListViewModel::class.java.simpleName, "nId is null")
        // Posted whether or not the removal succeeds, like the add event.
        if (nId != null) watchListBus.post(WatchListUpdatedEvent.Removed(nId.toString()))
    }

    /**
     * When no option card is a watch list button, the card is posted once and at once.
     * Otherwise it is posted after the local watch list read, on success or error. Each matching
     * option disposes the previous subscription, so only the subscriptions still live when their
     * read completes post the card.
     */
    fun checkCardWatchState(cardModel: BaseMobileCardModel) {
        // Becomes true once any option card is found to be a watch list button.
        var contentSelected = false
        val options = cardModel.listModel
        options?.cardModels?.forEachIndexed { index, card ->
            val optionCard = card as? OptionCardModel
            // Only option cards whose unselected button metadata marks a watch list button start a
            // local read.
            if (optionCard?.optionButton?.unselected?.serverMetadata?.isWatchlistButton == true) {
                contentSelected = true
                // Each matching option disposes the read started for the previous one.
                safelyDispose(cardWatchListDisposable)
                cardWatchListDisposable = disposeOnCleared(
                    getLocalWatchListUseCase.execute(GetWatchListUseCase.GetWatchListParams())
                ).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .onErrorReturn {
                        AppLogger.error(TableListViewModel::class.java.simpleName, "Failed loading watch list from local")
                        emptyList()
                    }
                    .map(WatchItemIdCollector.INSTANCE)
                    .map(OptionCardWatchListUpdater(options, index, optionCard))
                    .onErrorReturn {
                        AppLogger.error(TableListViewModel::class.java.simpleName, "loadWatchList error: $it")
                        options
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ListModelConsumer(cardModel, options, this), {
                        // A failure at the subscriber still posts the card, so the screen is never
                        // left without it.
                        _cardLiveData.value = SingleEvent(cardModel)
                    })
            }
        }
        // Cards with no watch list option are posted at once, on the calling thread.
        if (!contentSelected) {
            _cardLiveData.value = SingleEvent(cardModel)
        }
    }

    /**
     * Appends each pair in arrival order. mergeCallbackModules sorts them later, so order here
     * doesn't matter.
     */
    object PairListCollector : BiConsumer<MutableList<Pair<Int?, ContentItem>>, Pair<Int?, ContentItem>> {
        override fun accept(listsModule: MutableList<Pair<Int?, ContentItem>>, pair: Pair<Int?, ContentItem>) {
            listsModule.add(pair)
        }
    }

    /**
     * Pairs each loaded callback item with the position from the metadata of the section that
     * requested it. A missing position gives null, which mergeCallbackModules skips.
     */
    class PositionPairMapper(private val module: ContentItem) : Function<ContentItem, Pair<Int?, ContentItem>> {
        override fun apply(item: ContentItem): Pair<Int?, ContentItem> {
            return module.properties?.metadata?.position to item
        }
    }

    /**
     * Builds a new TableList from the given rows and the original metadata only. Every other field
     * takes the constructor's default.
     */
    class ListOfListsWrapper(private val tableList: TableList) : Function<List<ListModel>, TableList> {
        override fun apply(rows: List<ListModel>) =
            TableList(
                listOfListsModel = ListOfListsModel(listRows = rows),
                metadata = tableList.metadata
            )
    }

    // Adds watch progress and a continue-watching badge to featured cards found in the recently watched list
    class WatchProgressMapper(private val tableList: TableList, private val viewModel: TableListViewModel) : Function<List<ContentItem2>, TableList> {

        /**
         * Changes the card models in place and returns the same TableList. A card is matched when
         * a recently watched item's bcId equals its cardKey, and only FeatureCard cards are
         * checked.
         */
        override fun apply(recentlyWatchedList: List<ContentItem2>): TableList {
            tableList.listOfListsModel.listRows.forEach { listRows ->
                listRows.cardModels.forEach { cardModel ->
                    if (cardModel.cardType == BaseListComponent.CardType.FeatureCard) {
                        val recentlyWatchedHeroItem = recentlyWatchedList.find { item ->
                            item.bcId == cardModel.cardKey
                        }
                        if (recentlyWatchedHeroItem != null) {
                            // The percentage comes from the watched position and the duration and
                            // is stored as a double on a new ProgressBarModel.
                            val percentile = DateFormatter.calculatePercentage(
                                recentlyWatchedHeroItem.watchedPosition, recentlyWatchedHeroItem.duration
                            )
                            val progressBar = ProgressBarModel(percentile = percentile.toDouble())
                            (cardModel as? MobileCardModel)?.progressBarModel = progressBar
                            // Promo hero cards also get a top-left badge. Its text comes from the
                            // view model's title lookup by key, or from the bundled string
                            // resource when the lookup returns null.
                            if (cardModel is PromoHeroCardModel) {
                                cardModel.progressBarModel = progressBar
                                cardModel.topLeftBadge = BadgeModel(
                                    textModel = TextModel(
                                        viewModel.amcnResources.getTitle("table_list_continue_watching_badge_text")
                                            ?: viewModel.context.getString(R.string.table_list_continue_watching_badge_text)
                                    )
                                )
                            }
                        }
                    }
                }
            }
            return tableList
        }

    }

    /**
     * Stores the read watch list in the shared ref for later steps, then loads content from a
     * callback whose endpoint is the prefix plus comma-joined ids. The callback type is taken from
     * the TableList's list-of-lists callback.
     */
    class WatchListUrlLoader(private val watchListRef: Ref.ObjectRef<List<WatchList.AttributeData>?>, private val viewModel: TableListViewModel, private val prefix: String, private val tableList: TableList) : Function<List<WatchList.AttributeData>, Single<out ContentItem>> {

        override fun apply(watchList: List<WatchList.AttributeData>): Single<out ContentItem> {
            watchListRef.element = watchList
            // Example: nids "12" and "34" give the prefix followed by "12,34". An empty watch list
            // leaves only the prefix.
            val joinedIds = watchList.joinToString(",") { watchItem -> watchItem.nid }
            return viewModel.loadContentUseCase.execute(
                LoadContentUseCase.ContentParams.ofCallback(
                    Callback2(
                        tableList.listOfListsModel.callback?.type,
                        null,
                        prefix + joinedIds,
                        null,
                        null
                    )
                )
            )
        }
    }

    /**
     * Shared single instance with no state. Repeated nids collapse into one entry of the set.
     */
    class WatchItemIdCollector private constructor() : Function<List<WatchList.AttributeData>, Set<String>> {
        companion object {
            val INSTANCE = WatchItemIdCollector()
        }

        override fun apply(watchList: List<WatchList.AttributeData>): Set<String> {
            return watchList.map { watchItem -> watchItem.nid }.toSet()
        }
    }

    class RecommendationFilter private constructor() : Predicate<ContentItem> {
        companion object {
            val INSTANCE = RecommendationFilter()
        }

        override fun test(item: ContentItem): Boolean {
            // Accepts only items whose callback is present with type "user-manifest" and whose
            // parentKey is "recommendations".
            return item.callback != null && item.callback?.type == "user-manifest" && item.properties?.parentKey == "recommendations"
        }
    }

    companion object
}
