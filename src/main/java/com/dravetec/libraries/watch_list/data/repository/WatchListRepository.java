package com.dravetec.libraries.watch_list.data.repository;

import com.dravetec.libraries.content_compiler.data.models.WatchList;

import io.reactivex.rxjava3.core.a0;
import io.reactivex.rxjava3.core.b;

import java.util.List;

/**
 * add and remove take the whole AttributeData item, unlike RecentlyWatchedRepository, which
 * removes by id.
 */
public interface WatchListRepository {
    a0<List<WatchList.AttributeData>> getAll();
    b add(WatchList.AttributeData item);
    b remove(WatchList.AttributeData item);
    b clear();
}
