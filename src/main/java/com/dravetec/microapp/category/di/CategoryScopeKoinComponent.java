/*
 * Routes implementers' Koin lookups to CategoryScopeModule.instance, a holder separate from
 * CategoryModule's.
 */
package com.dravetec.microapp.category.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface CategoryScopeKoinComponent extends KoinComponent {
    @Override
    default Koin getKoin() {
        return CategoryScopeModule.instance.get().getKoin();
    }
}
