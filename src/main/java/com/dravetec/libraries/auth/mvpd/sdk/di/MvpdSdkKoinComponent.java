package com.dravetec.libraries.auth.mvpd.sdk.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Implementers see only definitions registered in MvpdSdkModule, so register SDK bindings there.
 */
public interface MvpdSdkKoinComponent extends KoinComponent {

    @Override
    default Koin getKoin() {
        return DefaultImpls.resolveKoin(this);
    }


	final class DefaultImpls {

		// Resolves Koin from the MVPD SDK module's own application instead of the global one.
		public static Koin resolveKoin(final MvpdSdkKoinComponent this_) {
			return MvpdSdkModule.INSTANCE.get().getKoin();
		}
	}
}
