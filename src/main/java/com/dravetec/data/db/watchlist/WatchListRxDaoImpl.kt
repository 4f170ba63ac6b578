/*
 * Adapts the watch list DAO to RxJava. observeAll hands back the DAO's Single as it is. Each of
 * the four writes wraps its DAO call in Completable.fromAction, so nothing is written until the
 * Completable is subscribed, and a failure arrives as onError.
 */
package com.dravetec.data.db.watchlist

import com.dravetec.data.db.watchlist.entities.WatchListEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class WatchListRxDaoImpl(private val watchListDao: WatchListDao) : WatchListRxDao {

    override fun observeAll(): Single<List<WatchListEntity>> {
        return watchListDao.observeAll()
    }

    override fun deleteAll(): Completable =
        Completable.fromAction {
            watchListDao.deleteAll()
        }

    override fun deleteByNid(nid: String): Completable =
        Completable.fromAction {
            watchListDao.deleteByNid(nid)
        }

    /**
     * The vararg array is spread back into the DAO's vararg call.
     */
    override fun insertAll(vararg watchListEntity: WatchListEntity): Completable =
        Completable.fromAction {
            watchListDao.insertAll(*watchListEntity)
        }

    override fun insert(watchListEntity: WatchListEntity): Completable =
        Completable.fromAction {
            watchListDao.insert(watchListEntity)
        }
}
