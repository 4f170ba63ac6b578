package com.dravetec.data.db.watchlist;

import com.dravetec.data.db.watchlist.entities.WatchListEntity;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * Same five operations as WatchListDao. The write methods return io.reactivex.rxjava3.core.Completable, so
 * no long from insert reaches the caller.
 */
public interface WatchListRxDao {
    Single<List<WatchListEntity>> observeAll();

    io.reactivex.rxjava3.core.Completable insert(WatchListEntity entity);

    io.reactivex.rxjava3.core.Completable deleteByNid(String nid);

    io.reactivex.rxjava3.core.Completable insertAll(WatchListEntity... entities);

    io.reactivex.rxjava3.core.Completable deleteAll();
}
