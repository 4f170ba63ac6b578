package com.dravetec.microapp.table_list

import android.content.Context
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.card.model.PromoHeroCardModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.list_of_lists.mobile.model.ListOfListsModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.utils.DateFormatter
import com.dravetec.core.watchlist.WatchListUpdatesBus
import com.dravetec.domain.usecase.recently_watched.GetContentItemUseCase
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedItemsUseCase
import com.dravetec.domain.usecase.watchlist.AddWatchListItemUseCase
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import com.dravetec.domain.usecase.watchlist.RemoveWatchListItemUseCase
import com.dravetec.libraries.content_compiler.data.models.Callback2
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import com.dravetec.libraries.content_compiler.data.models.WatchList
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.R
import com.dravetec.microapp.table_list.model.TableList
import io.reactivex.rxjava3.core.e0
import io.reactivex.rxjava3.functions.BiConsumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import kotlin.jvm.internal.Ref
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TableListViewModel : ILViewModel(), KoinComponent {

    private val analyticsTracker: AnalyticsTracker by inject()

    private val pageSize: Int by inject()
    private val loadContentUseCase: LoadContentUseCase by inject()
    private val context: Context by inject()
    private val `$resources` by lazy { this.resources }
    private val dtoMapper: DtoMapper by inject()
    private val secondDtoMapper: DtoMapper by inject()
    private val thirdDtoMapper: DtoMapper by inject()
    private val remoteAppConfig: RemoteAppConfig by inject()
    private val `$navigation` by lazy { this.navigation }
    private val currentlyWatchedUseCase: GetRecentlyWatchedItemsUseCase by inject()
    private val fetchRecentlyWatchedUseCase: GetContentItemUseCase by inject()
    private val watchListUseCase: GetWatchListUseCase by inject()
    private val removeWatchListUseCase: RemoveWatchListItemUseCase by inject()
    private val addWatchListUseCase: AddWatchListItemUseCase by inject()
    private val watchListRepository: WatchListUpdatesBus by inject()

    object PairListCollector : BiConsumer<MutableList<Pair<Int?, ContentItem>>, Pair<Int?, ContentItem>> {
        override fun accept(listsModule: MutableList<Pair<Int?, ContentItem>>, pair: Pair<Int?, ContentItem>) {
            // Pairs are appended in arrival order, so the list keeps the stream's order.
            listsModule.add(pair)
        }
    }

    class PositionPairMapper(private val module: ContentItem) : Function<ContentItem, Pair<Int?, ContentItem>> {
        override fun apply(it: ContentItem): Pair<Int?, ContentItem> {
            // Each item is paired with the position of its parent module, not its own, and that
            // position is null when the module has no analytics metadata.
            return module.properties?.analyticsMetadata?.position to it
        }
    }

    class ListOfListsWrapper(private val tableList: TableList) : Function<List<ListModel>, TableList> {
        /**
         * Only the rows are replaced, and the table's metadata carries over unchanged.
         */
        override fun apply(it: List<ListModel>) =
            TableList(
                listOfListsModel = ListOfListsModel(list = it),
                metadata = tableList.metadata
            )
    }

    // Adds watch progress and a continue-watching badge to featured cards found in the recently watched list
    class WatchProgressMapper(private val tableList: TableList, private val viewModel: TableListViewModel) : Function<List<ContentItem2>, TableList> {

        override fun apply(recentlyWatchedList: List<ContentItem2>): TableList {
            tableList.listOfListsModel.listRows.forEach { listRows ->
                listRows.cardModels.forEach { cardModel ->
                    if (cardModel.featured == true) {
                        // Only the first recently watched entry with a matching key is used.
                        val recentlyWatchedHeroItem = recentlyWatchedList.find { item ->
                            item.contentKey == cardModel.cardKey
                        }
                        if (recentlyWatchedHeroItem != null) {
                            val percentile = DateFormatter.calculatePercentage(
                                recentlyWatchedHeroItem.watchedTime, recentlyWatchedHeroItem.duration
                            )
                            cardModel.progressBar = ProgressBarModel(percentile = percentile)
                            // Every matching featured card gets progress, but only promo hero
                            // cards also get the badge.
                            if (cardModel is PromoHeroCardModel) {
                                // The remotely configured title wins, and the bundled string is
                                // the fallback when it is missing.
                                cardModel.topLeftBadge = BadgeModel(
                                    textModel = TextModel(
                                        viewModel.`$resources`.getTitle("table_list_continue_watching_badge_text")
                                            ?: viewModel.context.getString(R.string.table_list_continue_watching_badge_text)
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // Cards are changed in place, so the returned object is the same instance that was
            // passed in.
            return tableList
        }

    }

    class WatchListUrlLoader(private val watchListRef: Ref.ObjectRef<List<WatchList.AttributeData>?>, private val viewModel: TableListViewModel, private val prefix: String, private val tableList: TableList) : Function<List<WatchList.AttributeData>, e0<out ContentItem>> {

        override fun apply(watchList: List<WatchList.AttributeData>): e0<out ContentItem> {
            // Stores the list as a side effect so later steps in the same chain can read the full
            // watch list, not just the loaded content.
            watchListRef.element = watchList
            // Item ids are comma-joined and appended to the prefix, e.g. ids "12" and "34" give
            // prefix + "12,34"; an empty watch list leaves the prefix alone.
            val string = watchList.joinToString(",") { watchItem -> watchItem.nid }
            // The callback type comes from the table's own callback and is null when the table has
            // none.
            return viewModel.loadContentUseCase.execute(
                LoadContentUseCase.ContentParams.ofCallback(
                    Callback2(
                        tableList.listOfListsModel.callback?.type,
                        null,
                        prefix + string,
                        viewModel.`$navigation`.country,
                        viewModel.`$navigation`.language
                    )
                )
            )
        }
    }

    class WatchItemIdCollector private constructor() : Function<List<WatchList.AttributeData>, Set<String>> {
        companion object {
            val INSTANCE = WatchItemIdCollector()
        }

        override fun apply(watchList: List<WatchList.AttributeData>): Set<String> {
            // Converting to a set collapses duplicate ids.
            return watchList.map { watchItem -> watchItem.nid }.toSet()
        }
    }

    class RecommendationFilter private constructor() : Predicate<ContentItem> {
        companion object {
            val INSTANCE = RecommendationFilter()
        }

        override fun test(it: ContentItem): Boolean {
            // All three must hold, and a missing callback always yields false.
            return it.callback != null && it.callback?.type == "user-manifest" && it.properties?.parentKey == "recommendations"
        }
    }
}
