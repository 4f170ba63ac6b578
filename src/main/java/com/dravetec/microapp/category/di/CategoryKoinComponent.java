/*
 * Makes implementers resolve dependencies through CategoryModule.instance's Koin container instead
 * of the default one.
 */
package com.dravetec.microapp.category.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface CategoryKoinComponent extends KoinComponent {
    @Override
    default Koin getKoin() {
        return CategoryModule.instance.get().getKoin();
    }
}
