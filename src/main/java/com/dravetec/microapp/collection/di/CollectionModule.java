/*
 * Static holder whose Koin application serves CollectionKoinComponent lookups.
 */
package com.dravetec.microapp.collection.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class CollectionModule extends KoinApplicationHolder {

    public static final CollectionModule instance = new CollectionModule();
}
