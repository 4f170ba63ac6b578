/*
 * Holds the shared CastingModule instance that CastingKoinComponent reads Koin from.
 */
package com.dravetec.casting.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class CastingModule extends KoinApplicationHolder {
  public static final CastingModule INSTANCE = new CastingModule();
}
