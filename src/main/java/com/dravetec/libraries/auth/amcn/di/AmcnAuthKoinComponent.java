/*
 * Routes Koin lookups of every AmcnAuthKoinComponent to the container in AmcnAuthDi.instance, a
 * holder separate from the one in AppDi.
 */
package com.dravetec.libraries.auth.amcn.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface AmcnAuthKoinComponent extends KoinComponent {

    @Override
    default Koin getKoin() {
        return AmcnAuthKoinProvider.getKoin(this);
    }


    public static final class AmcnAuthKoinProvider {
        public static Koin getKoin(AmcnAuthKoinComponent amcnAuthKoinComponent) {
            return AmcnAuthDi.instance.get().getKoin();
        }
    }
}
