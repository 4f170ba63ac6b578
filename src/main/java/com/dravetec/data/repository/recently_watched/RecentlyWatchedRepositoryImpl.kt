/*
 * Serves recently watched items from a local DAO, a remote continue-watching source, or both, and
 * config.allowToUseLocalStorageForBookmarks chooses local-only or remote-with-local-fallback
 * behaviour. Remote reads are merged with local rows by bcId and timestamp, and failures fall back
 * to the local store. getProgress turns the list into a ContentItem module. Items are sorted
 * newest first, filtered by completion and deduplicated, then their bcIds are appended to the
 * content URL. The fetched module is converted by moduleMapper, and its children get watch
 * progress and watch order. Dependencies come from Koin injection.
 */
package com.dravetec.data.repository.recently_watched

import com.dravetec.content_compiler.data.source.remote.ContentCompilerApi
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.CoreUtils
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.data.db.mappers.ModelToWatchedMapper
import com.dravetec.data.db.recently_watched.RxRecentlyWatchedDao
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.ContinueWatchingSource
import com.dravetec.data.remote.interceptors.BookMarkHeadersInterceptor
import com.dravetec.data.remote.mapping.continue_watching.RecentlyWatchedToDtoMapper
import com.dravetec.libraries.base.base.BaseConverter
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.RecentlyWatchedItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerModule
import com.dravetec.libraries.recently_watched.data.repository.RecentlyWatchedRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

@Suppress(
    "TooManyFunctions",
    "TooGenericExceptionCaught",
    "SwallowedException",
    "UnusedPrivateMember",
    "LongMethod",
    "UnusedPrivateProperty",
)
class RecentlyWatchedRepositoryImpl : RecentlyWatchedRepository, DataKoinComponent {
    private val remoteDataSource: ContinueWatchingSource by inject()
    private val localDataSource: RxRecentlyWatchedDao by inject()
    private val contentCompilerSource: ContentCompilerApi by inject()
    private val interceptor: BookMarkHeadersInterceptor by inject()
    private val config: RemoteAppConfig by inject()
    private val moduleMapper: BaseConverter<ContentCompilerModule, ContentItem> by inject()

    /**
     * The map is built once, on first access, by invoking DefaultQueryParams, and every remote
     * fetch shares it.
     */
    private val queryParams by lazy(DefaultQueryParams)
    /**
     * It is overwritten with the url of each getV4Response call once that call's list arrives.
     */
    private var contentUrl: String? = null

    override fun saveItem(recWatchedItem: RecentlyWatchedItem): Completable {
        // The local insert is created first so that both branches can reuse it.
        val localCompletable = localDataSource.insert(
            ModelToWatchedMapper().convert(recWatchedItem),
        )

        return if (config.allowToUseLocalStorageForBookmarks) {
            localCompletable
        } else {
            val remoteCompletable = remoteDataSource.postRecentlyWatched(
                RecentlyWatchedToDtoMapper(interceptor).convert(recWatchedItem),
            )

            // The remote post and the local insert run together. If either fails, the result is
            // replaced by subscribing to the local insert again, so a remote failure does not fail
            // the save.
            Completable.mergeArray(
                remoteCompletable,
                localCompletable,
            ).onErrorResumeNext { localCompletable }
        }
    }

    /**
     * Both branches delete only from the local store, by bcId.
     */
    override fun removeItem(watchedAssetId: String): Completable {
        return if (config.allowToUseLocalStorageForBookmarks) {
            localDataSource.deleteByBcId(watchedAssetId)
        } else {
            localDataSource.deleteByBcId(watchedAssetId)
        }
    }

    override fun clearAll(): Completable {
        return if (config.allowToUseLocalStorageForBookmarks) {
            localDataSource.deleteAll()
        } else {
            localDataSource.deleteAll()
        }
    }

    override fun getItem(bcid: String): Single<RecentlyWatchedItem> {
        return if (config.allowToUseLocalStorageForBookmarks) {
            localDataSource.getByBcId(bcid).map(LocalEntityToItemMapper)
        } else {
            // The remote response must yield at least one item, or FirstRemoteItemMapper throws.
            // That error, like a network error, switches to the local row for the same bcId.
            remoteDataSource.fetchContinueWatching(bcid)
                .map(FirstRemoteItemMapper)
                .onErrorResumeNext {
                    localDataSource.getByBcId(bcid).map(LocalEntityFallbackMapper)
                }
        }
    }

    override fun getAll(): Single<List<RecentlyWatchedItem>> {
        return if (config.allowToUseLocalStorageForBookmarks) {
            localDataSource.getRecentlyWatched().map(LocalItemsMapper)
        } else {
            // zipWith waits for both reads and applies MergeLocalRemoteItems with local as the
            // first list.
            val local = localDataSource
                .getRecentlyWatched()
                .map(LocalItemsFallbackMapper)

            val remote = remoteDataSource
                .fetchContinueWatchingByParams(queryParams)
                .map(RemoteItemsMapper)

            // Any error from either side is replaced by a fresh local read.
            local.zipWith(remote, MergeLocalRemoteItems)
                .onErrorResumeNext { localDataSource.getRecentlyWatched().map(LocalItemsOrEmptyMapper) }
        }
    }

    override fun getInProgress(): Single<List<RecentlyWatchedItem>> {
        // Only the local store is read, whatever the config flag says.
        return localDataSource.getRecentlyWatched().map(EmptyableLocalItemsMapper)
    }

    override fun getRecent(): Single<List<RecentlyWatchedItem>> {
        // Unlike getAll, this path catches neither remote errors nor the 6-second timeout, so both
        // reach the subscriber.
        return remoteDataSource.fetchContinueWatchingByParams(queryParams)
            .timeout(6L, TimeUnit.SECONDS)
            .map(RemoteResponseToItemsMapper)
            .concatMap { remoteItems ->
                localDataSource.getRecentlyWatched()
                    .map(LocalItemsNullSafeMapper)
                    .map { local -> mergeNewerItems(local, remoteItems) }
                    .map(ItemsToEntitiesMapper)
                    .flatMap { entities ->
                        localDataSource.insertAll(entities)
                        // The full remote list is emitted unchanged. mergeNewerItems and
                        // ItemsToEntitiesMapper only shape the entities passed to insertAll.
                        Single.just(remoteItems)
                    }
            }
    }

    override fun getProgress(contentUrl: String): Single<ContentItem> {
        // A url containing v2 is fetched as a module directly, and any other url is built from the
        // getAll list.
        return if (isV2Url(contentUrl)) {
            getModule(contentUrl)
        } else {
            getV4Response(getAll(), contentUrl)
        }
    }

    private fun getModule(url: String): Single<ContentItem> {
        return contentCompilerSource
            .fetchContent(url)
            .flatMap {
                // A null conversion becomes an error, so callers never receive a null module.
                val module = moduleMapper.convertNullable(it.data)
                if (module != null) {
                    Single.just(module)
                } else {
                    Single.error(Exception())
                }
            }
    }

    private fun getV4Response(
        remoteContinueWatchingItemsSingle: Single<List<RecentlyWatchedItem>>,
        url: String,
    ): Single<ContentItem> {
        return remoteContinueWatchingItemsSingle
            .flatMap { recentlyWatchedItems ->
                contentUrl = url
                // Sorting comes before dedupeById, so the newest item is the one kept for each
                // externalId. Equal duration and position mark a finished item, and this filter
                // also removes a zero-duration, zero-position item before the percentage division.
                val sortedItems = recentlyWatchedItems
                    .sortedByDescending { it.watchedTimestamp }
                    .filter { it.duration != it.watchedPosition }
                    .filter { isProgressBelowThreshold(it.watchedPosition, it.duration) }
                    .let { dedupeById(it) }
                AppLogger.debug(
                    RecentlyWatchedRepositoryImpl::class.java.simpleName,
                    ":: recently watched sorted items $sortedItems",
                )
                // An empty filtered list skips the network and yields an empty LIST item.
                if (sortedItems.isEmpty()) {
                    Single.just(createEmptyModule())
                } else {
                    createModule(sortedItems, url)
                }
            }
    }

    private fun isV2Url(url: String): Boolean {
        // A match anywhere counts, so a url containing v20 also takes the module path.
        return url.contains("v2")
    }

    private fun createModule(
        sortedItems: List<RecentlyWatchedItem>,
        contentPlusPathUrl: String,
    ): Single<ContentItem> {
        // Distinct bcIds, in watch order, are comma-joined and appended as they are, so items a
        // and b turn url into url followed by a,b.
        val bcids = getBcids(sortedItems).joinToString(",")
        return getModule(url = contentPlusPathUrl + bcids)
            .map { item -> mergeWatchProgress(sortedItems, item) }
    }

    private fun mergeWatchProgress(
        watchedItems: List<RecentlyWatchedItem>?,
        module: ContentItem,
    ): ContentItem {
        // A child matches a watched item when its nId, as a string, equals bcId; a null nId gives
        // the string null. The module is changed in place, and the same instance is returned.
        module.children?.forEach { content ->
            watchedItems?.forEach { watchedItem ->
                if (content.properties?.nId.toString() == watchedItem.bcId) {
                    applyWatchedItem(content, watchedItem)
                }
            }
        }

        sortByWatchOrder(module.children, watchedItems)

        return module
    }

    private fun applyWatchedItem(
        content: ContentItem,
        watchedItem: RecentlyWatchedItem,
    ) {
        // Each assignment is skipped when properties is null, and the timestamp also needs
        // metadata.
        content.properties?.progressPercentage =
            CoreUtils.calculatePercentage(total = watchedItem.duration, part = watchedItem.watchedPosition)
        content.properties?.watchedPositionRecentlyWatched = watchedItem.watchedPosition
        content.properties?.duration = watchedItem.duration
        content.properties?.metadata?.timestamp = watchedItem.watchedTimestamp
    }

    private fun sortByWatchOrder(
        children: List<ContentItem>?,
        watchedItems: List<RecentlyWatchedItem>?,
    ) {
        // associate keeps the last index for a repeated bcId.
        val watchIndexById = watchedItems
            ?.withIndex()
            ?.associate { (index, watchedItem) -> watchedItem.bcId to index }

        // Children are sorted in place to follow the order of the watched items.
        (children as MutableList<ContentItem>?)?.sortWith { first, second ->
            val firstIndex = watchIndexById?.get(first.properties?.nId.toString())
            val secondIndex = watchIndexById?.get(second.properties?.nId.toString())
            // compareValues puts a null index first, so children with no watched match sort ahead
            // of matched ones. Matched children follow the watched list's order, which
            // getV4Response makes newest first.
            compareValues(firstIndex, secondIndex)
        }
    }

    private fun createEmptyModule(): ContentItem = ContentItem(ContentType.LIST.type, null, emptyList(), null)

    private fun getBcids(list: List<RecentlyWatchedItem>?): List<String> {
        return list?.map { it.bcId }?.distinct() ?: emptyList()
    }

    private fun isProgressBelowThreshold(
        watchedPosition: Long,
        totalDuration: Long,
    ): Boolean {
        // Items whose rounded watch progress reaches 98% are dropped from the list.
        val maxProgressThreshold = 98L
        // Position 975 of 1000 gives 97.5, which rounds to 98, so the item is dropped; 974 gives
        // 97.4, which rounds to 97 and is kept. A zero duration with a positive position gives
        // infinity, which rounds to Long.MAX_VALUE, so the item is dropped.
        val currentProgress = watchedPosition.toDouble() * 100L / totalDuration
        val percentageOfCurrentProgress = currentProgress.roundToLong()
        return percentageOfCurrentProgress < maxProgressThreshold
    }

    private fun dedupeById(list: List<RecentlyWatchedItem>): List<RecentlyWatchedItem> {
        // Keeps only the first item for each non-empty external id.
        val seenIds = mutableSetOf<String>()
        // Null and empty ids are always kept. For example, ids a, null, a, null give a, null,
        // null.
        return list.filter { item ->
            val shouldKeep = item.externalId !in seenIds || item.externalId.isNullOrEmpty()
            item.externalId?.let(seenIds::add)
            shouldKeep
        }
    }

    private fun mergeNewerItems(local: List<RecentlyWatchedItem>, remote: List<RecentlyWatchedItem>): List<RecentlyWatchedItem> {
        // associateBy keeps the last local item for each bcId.
        val localById = local.associateBy { it.bcId }
        return remote.filter { r ->
            val l = localById[r.bcId]
            // A remote item stays when it is absent locally or strictly newer: local A at 5 with
            // remote A at 9 keeps A, while equal timestamps drop it.
            l == null || l.watchedTimestamp < r.watchedTimestamp
        }
    }

    companion object Companion
}
