/*
 * Exposes one static holder instance, which DetailsKoinComponent reads to obtain its shared Koin.
 */
package com.dravetec.microapp.details.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class DetailsDiModule extends KoinApplicationHolder {

  public static final DetailsDiModule instance = new DetailsDiModule() ;
}
