/*
 * Holds one unkeyed StylesResponse: save it, read it back, and check whether it is cached.
 */
package com.dravetec.data.local.styling.cache;

import com.dravetec.data.remote.model.styling.StylesResponse;

public interface StylesCache {
    StylesResponse getStyles();

    boolean isCached();

    void save(StylesResponse stylesResponse);
}
