package com.dravetec.core.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Implemented by classes that need instantiation with dependency injection.
 */
public interface KoinAware extends KoinComponent {
    @Override
    default Koin getKoin() {
        return KoinAwareDefaults.getKoin(this);
    }


    /**
     * Resolves the Koin instance from the default Koin application.
     */
    final class KoinAwareDefaults {
        /**
         * Ignores its argument. Every KoinAware shares DefaultKoinHolder's application and throws
         * until that application is set.
         */
        public static Koin getKoin(KoinAware koinAware) {
            return DefaultKoinHolder
                    .INSTANCE
                    .get()
                    .getKoin();
        }
    }
}
