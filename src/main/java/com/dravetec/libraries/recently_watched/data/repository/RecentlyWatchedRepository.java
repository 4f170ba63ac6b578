package com.dravetec.libraries.recently_watched.data.repository;

import com.dravetec.libraries.content_compiler.data.models.ContentItem;
import com.dravetec.libraries.content_compiler.data.models.RecentlyWatchedItem;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * getItem, getProgress and removeItem are keyed by id; getProgress yields ContentItem while the
 * other reads yield RecentlyWatchedItem.
 */
public interface RecentlyWatchedRepository {
    Single<List<RecentlyWatchedItem>> getAll();
    Single<List<RecentlyWatchedItem>> getRecent();
    Single<List<RecentlyWatchedItem>> getInProgress();
    Single<RecentlyWatchedItem> getItem(String id);
    Completable saveItem(RecentlyWatchedItem item);
    Completable removeItem(String id);
    Completable clearAll();
    Single<ContentItem> getProgress(String id);
}
