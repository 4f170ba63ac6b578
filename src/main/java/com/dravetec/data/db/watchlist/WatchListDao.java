/*
 * Declares the watch_list operations: one read that returns every row as a Single, plus single,
 * bulk, keyed and full-table writes.
 */
package com.dravetec.data.db.watchlist;

import com.dravetec.data.db.watchlist.entities.WatchListEntity;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface WatchListDao {
    Single<List<WatchListEntity>> observeAll();

    long insert(WatchListEntity entity);

    void deleteByNid(String nid);

    void insertAll(WatchListEntity... entities);

    void deleteAll();
}
