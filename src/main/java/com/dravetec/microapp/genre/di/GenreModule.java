/*
 * Single holder of the genre feature's Koin application, read by GenreComponent's resolver.
 */
package com.dravetec.microapp.genre.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class GenreModule extends KoinApplicationHolder {
    public static final GenreModule INSTANCE = new GenreModule();
}
