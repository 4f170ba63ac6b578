/*
 * A single KoinApplicationHolder instance that DataKoinComponent uses to reach its Koin.
 */
package com.dravetec.data.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class DataModule extends KoinApplicationHolder {
    public static final DataModule INSTANCE = new DataModule();
}
