/*
 * Stores MvpdResponse values under a two-part key (key plus subKey), with save, lookup, presence
 * check and removal.
 */
package com.dravetec.data.local.mvpd.cache;

import com.dravetec.data.remote.model.mvpd.MvpdResponse;

public interface MvpdCache {
    boolean contains(String key, String subKey);

    MvpdResponse get(String key, String subKey);

    void remove(String key, String subKey);

    void save(MvpdResponse mvpdResponse, String key, String subKey);
}
