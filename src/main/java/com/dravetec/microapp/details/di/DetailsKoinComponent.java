package com.dravetec.microapp.details.di;

import org.koin.core.component.KoinComponent;

public interface DetailsKoinComponent extends KoinComponent {

  @Override
  default org.koin.core.Koin getKoin() {
    return DetailsKoinAccess.getKoin(this);
  }

  // Default getKoin implementation backed by the details module's holder.
  final class DetailsKoinAccess {
    /**
     * Every component shares the holder's Koin. component is never read.
     */
    public static org.koin.core.Koin getKoin(DetailsKoinComponent component) {
      return DetailsDiModule.instance.get().getKoin();
    }
  }
}
