/*
 * Exposes refresh signals as a Flow of Unit events that carry no data.
 */
package com.dravetec.domain.repository;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

public interface RefreshRepository {
    Flow<Unit> observeRefresh();
}
