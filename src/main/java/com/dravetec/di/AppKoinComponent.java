/*
 * Points every AppKoinComponent at the Koin container held by AppDi.instance, whichever component
 * asks, so they all share that one container.
 */
package com.dravetec.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface AppKoinComponent extends KoinComponent {
    @Override
    default Koin getKoin() {
        return KoinProvider.getKoin(this);
    }


    public static final class KoinProvider {
        public static Koin getKoin(AppKoinComponent appKoinComponent) {
            return AppDi.instance.get().getKoin();
        }
    }
}
