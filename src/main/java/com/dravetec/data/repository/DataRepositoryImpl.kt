/*
 * Implements MarkerRepository with a RemoteConfigSource passed through the constructor and a
 * BaseConfig that Koin injects lazily when it is first read.
 */
package com.dravetec.data.repository

import com.dravetec.data.di.DataKoinComponent
import com.dravetec.data.remote.RemoteConfigSource
import com.dravetec.domain.repository.MarkerRepository
import com.dravetec.libraries.base.base.BaseConfig
import org.koin.core.component.inject

class DataRepositoryImpl(
    private val dataSource: RemoteConfigSource
) :
    MarkerRepository,DataKoinComponent {

    private val baseConfig: BaseConfig by inject()
}
