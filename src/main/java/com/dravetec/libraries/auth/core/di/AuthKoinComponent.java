package com.dravetec.libraries.auth.core.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Implementers see only definitions registered in AuthModule, so register auth bindings there.
 */
public interface AuthKoinComponent extends KoinComponent {

    @Override
    default Koin getKoin() {
        return DefaultImpls.resolveKoin(this);
    }


	final class DefaultImpls {

		// Resolves Koin from the auth module's own application instead of the global one.
		public static Koin resolveKoin(final AuthKoinComponent this_) {
			return AuthModule.INSTANCE.get().getKoin();
		}
	}
}
