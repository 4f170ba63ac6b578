/*
 * Routes every implementer's Koin lookups to the container behind ContinueWatchingModule.instance
 * instead of the default one.
 */
package com.dravetec.microapp.continuewatching.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface ContinueWatchingKoinComponent extends KoinComponent {
    @Override
    default Koin getKoin() {
        return ContinueWatchingModule.instance.get().getKoin();
    }
}
