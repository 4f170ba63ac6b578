/*
 * Builds the authentication configuration from a local and remote config pair. Device and build
 * details come from the local side, and endpoints and channel ids come from the remote side.
 */
package com.dravetec.libraries.configs.data.source.mapping

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration

class AppConfigToAuthMapper : DtoMapper<AppConfigurationToAuthenticationManagerConfigurationSrc, AuthConfiguration>() {
    override fun AppConfigurationToAuthenticationManagerConfigurationSrc.fromDto() =
        AuthConfiguration(
            appVersion = local.shortBuildVersion,
            deviceUuid = local.deviceUUID,
            network = local.network,
            platform = local.platform,
            device = local.device,
            tenant = local.tenant,
            authUrl = requireNotNull(remote.endpoints.authBaseUrl),
            baseUrl = requireNotNull(remote.endpoints.baseUrl),
            // Falls back to a network-specific default when the remote config has no MVPD url
            mvpdUrl = remote.endpoints.mvpdUrl
                ?: "https://%s-api-br.svc.ds.streaming.example/v2/public/mvpd/mvpd".format(local.network),
            serviceId = remote.channel?.serviceId,
            serviceGroupId = remote.channel?.serviceGroupId,
        )
}
