package com.dravetec.microapp.env_switcher.lib.di;

/**
 * Koin component bound to this feature's own Koin instance.
 */
public interface EnvSwitcherComponent extends org.koin.core.component.KoinComponent {

    @Override
    default org.koin.core.Koin getKoin() {
        return EnvSwitcherScopeResolver.getKoinScope(this);
    }

    /**
     * Resolves the Koin instance of this feature.
     */
    final class EnvSwitcherScopeResolver {
        /**
         * The argument is ignored. Every component shares the Koin instance held by
         * EnvSwitcherModule.
         */
        public static org.koin.core.Koin getKoinScope(EnvSwitcherComponent component) {
            return EnvSwitcherModule.INSTANCE.get().getKoin();
        }
    }
}
