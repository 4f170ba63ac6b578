/*
 * Holds the shared CcpaModule instance that CcpaKoinComponent reads Koin from.
 */
package com.dravetec.ccpa.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class CcpaModule extends KoinApplicationHolder {
  public static final CcpaModule INSTANCE = new CcpaModule();
}
