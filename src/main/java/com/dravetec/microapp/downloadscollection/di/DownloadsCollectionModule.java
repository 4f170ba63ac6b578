/*
 * Singleton holder of this feature's Koin application, read by DownloadsCollectionComponent's
 * scope resolver through INSTANCE.
 */
package com.dravetec.microapp.downloadscollection.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class DownloadsCollectionModule extends KoinApplicationHolder {

    public static final DownloadsCollectionModule INSTANCE = new DownloadsCollectionModule();
}
