package com.dravetec.libraries.auth.mvpd.core.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Implementers see only definitions registered in MvpdCoreModule, so register MVPD core bindings
 * there.
 */
public interface MvpdKoinComponent extends KoinComponent {

    @Override
    default Koin getKoin() {
        return DefaultImpls.resolveKoin(this);
    }


	final class DefaultImpls {

		// Resolves Koin from the MVPD core module's own application instead of the global one.
		public static Koin resolveKoin(final MvpdKoinComponent this_) {
			return MvpdCoreModule.INSTANCE.get().getKoin();
		}
	}
}
