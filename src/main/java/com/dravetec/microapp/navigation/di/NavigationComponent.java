/*
 * Routes getKoin for NavigationComponent implementers to the Koin held by
 * NavigationModule.INSTANCE instead of the global context. Both the default method and
 * DefaultImpls call the same resolver, so Java and Kotlin implementers get the same Koin.
 */
package com.dravetec.microapp.navigation.di;

public interface NavigationComponent extends org.koin.core.component.KoinComponent {

    @Override
    default org.koin.core.Koin getKoin() {
        return NavigationScopeResolver.getKoinScope(this);
    }

    /**
     * Where Kotlin implementers of this interface look up its default getKoin.
     */
    final class DefaultImpls {
        public static org.koin.core.Koin getKoin(NavigationComponent component) {
            return NavigationScopeResolver.getKoinScope(component);
        }
    }

    final class NavigationScopeResolver {
        public static org.koin.core.Koin getKoinScope(NavigationComponent component) {
            return NavigationModule.INSTANCE.get().getKoin();
        }
    }
}
