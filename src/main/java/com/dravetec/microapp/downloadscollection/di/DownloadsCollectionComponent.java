/*
 * Lets downloads-collection Koin components look up the Koin held by DownloadsCollectionModule's
 * single instance; the resolver ignores its component argument.
 */
package com.dravetec.microapp.downloadscollection.di;

public interface DownloadsCollectionComponent extends org.koin.core.component.KoinComponent {
    final class DownloadsCollectionScopeResolver {

        public static org.koin.core.Koin getKoinScope(DownloadsCollectionComponent component) {
            return DownloadsCollectionModule.INSTANCE.get().getKoin();
        }
    }
}
