/*
 * Routes each implementer's Koin lookups to the container held by MvpdMobileModule.instance
 * instead of the default one.
 */
package com.dravetec.microapp.auth.mvpd_mobile.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface MvpdMobileKoinComponent extends KoinComponent {
    @Override
    default Koin getKoin() {
        return MvpdMobileModule.instance.get().getKoin();
    }
}
