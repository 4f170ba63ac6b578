/*
 * Static holder whose Koin application serves CategoryKoinComponent lookups.
 */
package com.dravetec.microapp.category.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class CategoryModule extends KoinApplicationHolder {

    public static final CategoryModule instance = new CategoryModule();
}
