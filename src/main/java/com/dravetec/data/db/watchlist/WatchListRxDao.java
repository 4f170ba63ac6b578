package com.dravetec.data.db.watchlist;

import com.dravetec.data.db.watchlist.entities.WatchListEntity;

import io.reactivex.rxjava3.core.a0;

import java.util.List;

/**
 * Same five operations as WatchListDao. The write methods return io.reactivex.rxjava3.core.b, so
 * no long from insert reaches the caller.
 */
public interface WatchListRxDao {
    a0<List<WatchListEntity>> observeAll();

    io.reactivex.rxjava3.core.b insert(WatchListEntity entity);

    io.reactivex.rxjava3.core.b deleteByNid(String nid);

    io.reactivex.rxjava3.core.b insertAll(WatchListEntity... entities);

    io.reactivex.rxjava3.core.b deleteAll();
}
