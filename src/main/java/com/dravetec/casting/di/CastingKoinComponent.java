package com.dravetec.casting.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Casting-module Koin component, resolved against the casting module's own Koin context.
 */
public interface CastingKoinComponent extends KoinComponent {

  @Override
  default Koin getKoin() {
    return CastingKoinAccessor.getKoin(this);
  }

  /**
   * The component argument is unused; every component resolves through CastingModule.INSTANCE, so
   * all share one Koin.
   */
  final class CastingKoinAccessor {
    public static Koin getKoin(CastingKoinComponent component) {
      return CastingModule.INSTANCE.get().getKoin();
    }
  }
}
