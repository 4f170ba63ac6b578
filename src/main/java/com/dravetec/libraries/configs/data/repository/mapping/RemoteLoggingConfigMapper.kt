package com.dravetec.libraries.configs.data.repository.mapping

import com.dravetec.core.base_domain.model.config.DebugConfig
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.configs.RemoteConfigDefaults
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Reads the debug switches from the remote config service's active values. */
internal class RemoteLoggingConfigMapper : DtoMapper<FirebaseRemoteConfig, DebugConfig>() {
    override fun FirebaseRemoteConfig.fromDto() = DebugConfig(getBoolean(RemoteConfigDefaults.LOGGING_ENABLED))
}
