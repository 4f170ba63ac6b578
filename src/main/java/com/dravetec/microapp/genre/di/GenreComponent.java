package com.dravetec.microapp.genre.di;

public interface GenreComponent extends org.koin.core.component.KoinComponent {
    final class GenreScopeResolver {
        /**
         * The argument is unused; all components resolve through GenreModule's single instance.
         */
        public static org.koin.core.Koin getKoinScope(GenreComponent component) {
            return GenreModule.INSTANCE.get().getKoin();
        }
    }
}
