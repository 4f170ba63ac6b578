package com.dravetec.data.db.recently_watched;

import com.dravetec.data.db.recently_watched.entities.WatchedItemEntity;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * Recently Watched Dao to perform database operation.
 */
public interface RecentlyWatchedDao {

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
    void insert(WatchedItemEntity watchedItem);

    /**
     * Delete all data from database
     */
    void deleteAll();

    /**
     * Get the list of recently watched data from database.
     *
     * @return :- Return the list of recently watched data.
     */
    Single<List<WatchedItemEntity>> getRecentlyWatched();

    /*
     * Delete particular recently watch data from list by {bcId}
     * */
    void deleteByBcId(final String bcId);

    /*
     * Get the particular bcId from database
     * */
    Single<WatchedItemEntity> getByBcId(final String bcId);
}
