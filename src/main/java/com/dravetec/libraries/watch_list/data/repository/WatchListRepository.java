/*
 * Rx contract for a watch list of WatchList.AttributeData entries. getAll emits the whole list
 * once, while add, remove and clear only signal completion or error.
 */
package com.dravetec.libraries.watch_list.data.repository;

import com.dravetec.libraries.content_compiler.data.models.WatchList;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface WatchListRepository {
    Single<List<WatchList.AttributeData>> getAll();
    Completable add(WatchList.AttributeData item);
    Completable remove(WatchList.AttributeData item);
    Completable clear();
}
