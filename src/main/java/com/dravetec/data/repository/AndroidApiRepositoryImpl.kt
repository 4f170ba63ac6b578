/*
 * Exposes the data source's reInitApplication flow as the refresh stream of RefreshRepository,
 * returning it unchanged with nothing added.
 */
package com.dravetec.data.repository

import com.dravetec.data.local.androidapi.AndroidApiDataSource
import com.dravetec.domain.repository.RefreshRepository
import kotlinx.coroutines.flow.Flow

internal class AndroidApiRepositoryImpl(
    private val androidApiDataSource: AndroidApiDataSource,
) : RefreshRepository {

    override fun observeRefresh(): Flow<Unit> = androidApiDataSource.reInitApplication()

}
