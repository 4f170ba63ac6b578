/*
 * Enumerates header types; the category picker filter is the only one.
 */
package com.dravetec.components.list.header;

public enum ListHeaderType {
    CATEGORY_PICKER_FILTER
}
