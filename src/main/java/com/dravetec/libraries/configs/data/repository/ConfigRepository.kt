package com.dravetec.libraries.configs.data.repository

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.base_domain.model.config.switcher.Environment
import com.dravetec.core.config.ConfigProvider
import kotlinx.coroutines.flow.Flow

/** The chosen environment's remote configuration and the environments that can be chosen. */
interface ConfigRepository : DebugConfigRepository {
    val configProvider: ConfigProvider

    val remoteAppConfigFlow: Flow<RemoteAppConfig>

    /** The environments of the network whose alias is hostGroup, from the list at environmentName. */
    suspend fun loadSwitcherConfig(environmentName: String?, hostGroup: String?): Result<List<Environment>>

    fun observeConfig(): Flow<RemoteAppConfig> = remoteAppConfigFlow
}
