/*
 * Single static holder whose Koin application backs EpgKoinComponent lookups.
 */
package com.dravetec.libraries.epg.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class EpgModule extends KoinApplicationHolder {

   public static final EpgModule instance = new EpgModule();
}
