/*
 * Any implementing class resolves Koin dependencies from the Koin held by DataModule.INSTANCE.
 */
package com.dravetec.data.di;

public interface DataKoinComponent extends org.koin.core.component.KoinComponent {

    @Override
    default org.koin.core.Koin getKoin() {
        return KoinAccessor.getKoin(this);
    }


    /** Default Koin lookup for this module's components. */
    final class KoinAccessor {
        /**
         * The component argument is ignored, so every component shares that one Koin.
         */
        public static org.koin.core.Koin getKoin(DataKoinComponent component) {
            return DataModule.INSTANCE.get().getKoin();
        }
    }
}
