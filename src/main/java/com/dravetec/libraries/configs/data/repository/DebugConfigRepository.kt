package com.dravetec.libraries.configs.data.repository

import com.dravetec.core.base_domain.model.config.DebugConfig
import kotlinx.coroutines.flow.Flow

/** The debug switches (logging) that the remote config service gives. */
interface DebugConfigRepository {
    val debugConfigFlow: Flow<DebugConfig>

    fun observeDebugConfig(): Flow<DebugConfig> = debugConfigFlow
}
