/*
 * Routes Koin lookups of every GalaxyAuthKoinComponent to the container in GalaxyAuthDi.instance,
 * a holder separate from both AppDi and AmcnAuthDi.
 */
package com.dravetec.libraries.auth.amcn.galaxy.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface GalaxyAuthKoinComponent extends KoinComponent {

    @Override
    default Koin getKoin() {
        return GalaxyAuthKoinProvider.getKoin(this);
    }


    public static final class GalaxyAuthKoinProvider {
        public static Koin getKoin(GalaxyAuthKoinComponent galaxyAuthKoinComponent) {
            return GalaxyAuthDi.instance.get().getKoin();
        }
    }
}
