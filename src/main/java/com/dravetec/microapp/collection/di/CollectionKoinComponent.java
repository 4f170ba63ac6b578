/*
 * Makes implementers resolve dependencies through CollectionModule.instance's Koin container
 * instead of the default one.
 */
package com.dravetec.microapp.collection.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface CollectionKoinComponent extends KoinComponent {
    @Override
    default Koin getKoin() {
        return CollectionModule.instance.get().getKoin();
    }
}
