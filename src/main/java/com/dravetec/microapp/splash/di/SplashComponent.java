package com.dravetec.microapp.splash.di;

/**
 * Koin component bound to this feature's own Koin instance.
 */
public interface SplashComponent extends org.koin.core.component.KoinComponent {

    @Override
    default org.koin.core.Koin getKoin() {
        return SplashScopeResolver.getKoinScope(this);
    }

    /**
     * Where Kotlin implementers of this interface look up its default getKoin.
     */
    final class DefaultImpls {
        public static org.koin.core.Koin getKoin(SplashComponent component) {
            return SplashScopeResolver.getKoinScope(component);
        }
    }

    /**
     * Resolves the Koin instance of this feature.
     */
    final class SplashScopeResolver {
        /**
         * The argument is ignored. Every component shares the Koin instance held by SplashModule.
         */
        public static org.koin.core.Koin getKoinScope(SplashComponent component) {
            return SplashModule.INSTANCE.get().getKoin();
        }
    }
}
