package com.dravetec.microapp.navigation.di;

public interface NavigationComponent extends org.koin.core.component.KoinComponent {
    final class NavigationScopeResolver {
        /**
         * The argument is unused; all components resolve through NavigationModule's single
         * instance.
         */
        public static org.koin.core.Koin getKoinScope(NavigationComponent component) {
            return NavigationModule.INSTANCE.get().getKoin();
        }
    }
}
