package com.dravetec.libraries.recently_watched.data.repository;

import com.dravetec.libraries.content_compiler.data.models.ContentItem;
import com.dravetec.libraries.content_compiler.data.models.ContentItem2;

import io.reactivex.rxjava3.core.a0;
import io.reactivex.rxjava3.core.b;

import java.util.List;

/**
 * getItem, getProgress and removeItem are keyed by id; getProgress yields ContentItem while the
 * other reads yield ContentItem2.
 */
public interface RecentlyWatchedRepository {
    a0<List<ContentItem2>> getAll();
    a0<List<ContentItem2>> getRecent();
    a0<List<ContentItem2>> getInProgress();
    a0<ContentItem2> getItem(String id);
    b saveItem(ContentItem2 item);
    b removeItem(String id);
    b clearAll();
    a0<ContentItem> getProgress(String id);
}
