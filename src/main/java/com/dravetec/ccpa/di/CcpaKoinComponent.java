package com.dravetec.ccpa.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Ccpa-module Koin component, resolved against the Ccpa module's own Koin context.
 */
public interface CcpaKoinComponent extends KoinComponent {
  @Override
  default Koin getKoin() {
    return CcpaKoinAccessor.getKoin(this);
  }

  final class CcpaKoinAccessor {
    public static Koin getKoin(CcpaKoinComponent component) {
      // The component argument is unused; every component resolves through CcpaModule.INSTANCE, so
      // all share one Koin.
      return CcpaModule.INSTANCE.get().getKoin();
    }
  }
}
