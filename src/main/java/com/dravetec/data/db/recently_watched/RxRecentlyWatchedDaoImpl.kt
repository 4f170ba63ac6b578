/*
 * Adapts the recently watched DAO to RxJava. The reads pass the DAO's Singles through unchanged.
 * Insert and the two deletes wrap their DAO calls in Completable.fromAction, so they run only once
 * subscribed, and a thrown error reaches the subscriber as onError.
 */
package com.dravetec.data.db.recently_watched

import com.dravetec.data.db.recently_watched.entities.WatchedItemEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class RxRecentlyWatchedDaoImpl(private val recentlyWatchedDao: RecentlyWatchedDao) : RxRecentlyWatchedDao {

    override fun getRecentlyWatched(): Single<List<WatchedItemEntity>> = recentlyWatchedDao.getRecentlyWatched()

    override fun getByBcId(bcId: String?): Single<WatchedItemEntity> = recentlyWatchedDao.getByBcId(bcId)

    override fun insert(watchedItem: WatchedItemEntity) = Completable.fromAction { recentlyWatchedDao.insert(watchedItem) }

    override fun deleteAll() = Completable.fromAction { recentlyWatchedDao.deleteAll() }
    override fun deleteByBcId(bcId: String) = Completable.fromAction { recentlyWatchedDao.deleteByBcId(bcId) }
    /**
     * Unlike the other writes, this passes through whatever the DAO's insertAll returns.
     */
    override fun insertAll(watchedItem: List<WatchedItemEntity>) = recentlyWatchedDao.insertAll(watchedItem)


}
