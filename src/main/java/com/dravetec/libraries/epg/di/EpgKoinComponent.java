/*
 * Points each implementer's Koin lookups at the container held by EpgModule.instance.
 */
package com.dravetec.libraries.epg.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface EpgKoinComponent extends KoinComponent {
    @Override
    default Koin getKoin() {
        return EpgModule.instance.get().getKoin();
    }
}
