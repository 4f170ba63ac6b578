/*
 * Static holder whose Koin application serves CategoryScopeKoinComponent lookups.
 */
package com.dravetec.microapp.category.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class CategoryScopeModule extends KoinApplicationHolder {

    public static final CategoryScopeModule instance = new CategoryScopeModule();
}
