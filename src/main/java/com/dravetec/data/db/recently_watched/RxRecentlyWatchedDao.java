package com.dravetec.data.db.recently_watched;

import com.dravetec.data.db.recently_watched.entities.WatchedItemEntity;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * Rx Recently Watched Dao to perform database operation.
 */
public interface RxRecentlyWatchedDao {

    /**
     * insert all data into database table from repository.
     *
     * @param watchedItem - watchedItem information fetch from dao.
     */
    void insertAll(List<WatchedItemEntity> watchedItem);

    /**
     * insert data into database table from repository.
     *
     * @param watchedItem - watchedItem information fetch from dao.
     */
    io.reactivex.rxjava3.core.Completable insert(WatchedItemEntity watchedItem);

    /**
     * Delete all data from database using rxjava.
     */
    io.reactivex.rxjava3.core.Completable deleteAll();

    /**
     * Get the list of recently watched data from database using rxjava.
     *
     * @return :- Return the list of recently watched data.
     */
    Single<List<WatchedItemEntity>> getRecentlyWatched();

    /*
     * Delete particular recently watch data from list by {bcId} using rxjava
     * */
    io.reactivex.rxjava3.core.Completable deleteByBcId(final String bcId);

    /*
     * Get the particular bcId from database using rxjava
     * */
    Single<WatchedItemEntity> getByBcId(final String bcId);
}
