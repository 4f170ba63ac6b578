package com.dravetec.components.list.header.filter;

import java.util.Map;

/** An entry that a category tag or a search query can filter by its params; null means none. */
public interface FilterProvider {
    Map<String, String> getFilterParams();
}
