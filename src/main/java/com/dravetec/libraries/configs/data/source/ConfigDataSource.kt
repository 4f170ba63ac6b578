package com.dravetec.libraries.configs.data.source

import com.dravetec.libraries.configs.data.source.model.RemoteAppConfigurationResponse
import com.dravetec.libraries.configs.data.source.model.SwitcherConfigResponse

/** Fetches the environment switcher list and an environment's app configuration from their URLs. */
interface ConfigDataSource {
    suspend fun getSwitcherConfig(url: String?): Result<SwitcherConfigResponse>

    suspend fun getAppConfig(url: String): Result<RemoteAppConfigurationResponse>
}
