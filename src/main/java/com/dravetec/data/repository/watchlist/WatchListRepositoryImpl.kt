/*
 * Keeps a watch list in a local DAO and refreshes it from a remote WatchListSource. add, remove
 * and clear change only local storage. getAll maps the remote response to domain models, converts
 * them to entities and back, and sorts them newest first. It then replaces the whole local table
 * with that list before emitting, and falls back to the stored list on any error. Each small
 * private object holds one mapping step used as a method reference.
 */
package com.dravetec.data.repository.watchlist

import com.dravetec.data.db.mappers.ModelToWatchlistMapper
import com.dravetec.data.db.mappers.WatchlistToModelMapper
import com.dravetec.data.db.watchlist.WatchListRxDao
import com.dravetec.data.db.watchlist.entities.WatchListEntity
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.WatchListSource
import com.dravetec.data.remote.mapping.watchlist.WatchListMapper
import com.dravetec.data.remote.model.watchlist.WatchListResponse
import com.dravetec.libraries.content_compiler.data.models.WatchList
import com.dravetec.libraries.watch_list.data.repository.WatchListRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class WatchListRepositoryImpl(
    dataSource: WatchListSource,
    watchlistStorage: WatchListRxDao
) : WatchListRepository, DataKoinComponent {
    private val watchListRemoteDataSource = dataSource
    private val watchListLocalDataSource = watchlistStorage

    override fun remove(item: WatchList.AttributeData): Completable {
        // Rows are matched by nid alone.
        return watchListLocalDataSource.deleteByNid(item.nid)
    }

    override fun add(item: WatchList.AttributeData): Completable {
        // fromCallable defers the conversion until subscription, so a mapper exception surfaces as
        // the Completable's error.
        return Single.fromCallable { toEntity(item) }
            .flatMapCompletable { watchListLocalDataSource.insert(it) }
    }

    override fun getAll(): Single<List<WatchList.AttributeData>> {
        // This is only assembled here; it is subscribed only when the remote chain errors, through
        // onErrorResumeNext.
        val localWatchlist = watchListLocalDataSource.observeAll()
            .map(LocalEntitiesMapper::toWatchList)

        // Going through entities means the returned list passes through the same
        // WatchlistToModelMapper as the local fallback path.
        return watchListRemoteDataSource.fetchWatchList()
            .map(WatchListResponseMapper::toDomain)
            .map(WatchListToEntities::toEntities)
            .map(EntityToWatchListMapper::toWatchList)
            .map(WatchListSorter::sortWatchList)
            .doOnSuccess { watchList ->
                val localWatchlist = ModelToWatchlistMapper()
                    .convertNullableList(watchList)
                // blockingAwait runs delete-then-insert synchronously, so the result is emitted
                // only after the table is replaced. If this fails, the error leads to the local
                // fallback, which then reads whatever the table holds. A null conversion result
                // inserts nothing and just empties the table.
                watchListLocalDataSource.deleteAll()
                    .andThen(watchListLocalDataSource
                        .insertAll(*localWatchlist?.toTypedArray().orEmpty()))
                    .blockingAwait()
            }
            .onErrorResumeNext { localWatchlist }
    }

    override fun clear(): Completable {
        // Affects only local storage.
        return watchListLocalDataSource.deleteAll()
    }

    private object WatchListResponseMapper {
        fun toDomain(it: WatchListResponse): WatchList {
            return WatchListMapper().convert(it)
        }
    }

    private object WatchListToEntities {
        fun toEntities(it: WatchList): List<WatchListEntity> {
            // A null attributeData yields an empty entity list.
            return ModelToWatchlistMapper()
                .convertList(it.attributeData.orEmpty())
        }
    }

    private object EntityToWatchListMapper {
        fun toWatchList(it: List<WatchListEntity>): List<WatchList.AttributeData> {
            return WatchlistToModelMapper()
                .convertList(it)
        }
    }

    private object WatchListSorter {
        fun sortWatchList(watchList: List<WatchList.AttributeData>): List<WatchList.AttributeData> {
            return watchList.let {
                // The arguments are swapped to get descending eventTime, so times 5, 9, 7 become
                // 9, 7, 5, and null times sort last.
                it.sortedWith(Comparator { a, b -> compareValues(b.eventTime, a.eventTime) })
            }
        }
    }

    private object LocalEntitiesMapper {
        /**
         * Serves the offline fallback in getAll.
         */
        fun toWatchList(it: List<WatchListEntity>): List<WatchList.AttributeData> {
            return WatchlistToModelMapper()
                .convertList(it)
        }
    }

    companion object {
        /**
         * Converts a single item for add.
         */
        private fun toEntity(item: WatchList.AttributeData): WatchListEntity {
            return ModelToWatchlistMapper()
                .convert(item)
        }
    }
}
