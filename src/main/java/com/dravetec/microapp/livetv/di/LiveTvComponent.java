/*
 * Routes getKoin for every LiveTvComponent to the Koin held by LiveTvModule.INSTANCE rather than
 * the global Koin context; the resolver ignores which component asks.
 */
package com.dravetec.microapp.livetv.di;

public interface LiveTvComponent extends org.koin.core.component.KoinComponent {

    @Override
    default org.koin.core.Koin getKoin() {
        return LiveTvScopeResolver.getKoinScope(this);
    }

    final class LiveTvScopeResolver {
        public static org.koin.core.Koin getKoinScope(LiveTvComponent component) {
            return LiveTvModule.INSTANCE.get().getKoin();
        }
    }
}
