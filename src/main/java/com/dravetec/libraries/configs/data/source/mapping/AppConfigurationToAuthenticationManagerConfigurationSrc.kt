/*
 * Bundles the local and remote configs as the single input that AppConfigToAuthMapper converts.
 */
package com.dravetec.libraries.configs.data.source.mapping

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig

data class AppConfigurationToAuthenticationManagerConfigurationSrc(
    val local: LocalAppConfig,
    val remote: RemoteAppConfig,
)
