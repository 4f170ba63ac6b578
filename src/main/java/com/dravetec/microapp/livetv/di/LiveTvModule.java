/*
 * Single holder of the live TV feature's Koin application, read by LiveTvComponent's resolver.
 */
package com.dravetec.microapp.livetv.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class LiveTvModule extends KoinApplicationHolder {
    public static final LiveTvModule INSTANCE = new LiveTvModule();
}
