/*
 * Turns an AuthConfiguration into the header map for authenticated requests. Six headers are
 * always set, and the two service headers are added only when their values are present.
 */
package com.dravetec.libraries.base.data.mapper

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration

class AuthHeaderMapper : Converter<AuthConfiguration, Map<String, String>> {
    override fun AuthConfiguration.convertPrimary(): Map<String, String> {
        val config = this
        // The audience-id header takes the tenant value, so it always matches the tenant header.
        val headersMap = mutableMapOf(
            "X-AMCN-DEVICE-ID" to config.deviceUuid,
            "X-AMCN-NETWORK" to config.network,
            "X-AMCN-PLATFORM" to config.platform,
            "X-AMCN-TENANT" to config.tenant,
            "X-AMCN-AUDIENCE-ID" to config.tenant,
            "X-AMCN-APP-VERSION" to config.appVersion
        )
        config.serviceId?.let { serviceId ->
            headersMap["X-AMCN-SERVICE-ID"] = serviceId
        }
        config.serviceGroupId?.let { serviceGroupId ->
            headersMap["X-AMCN-SERVICE-GROUP-ID"] = serviceGroupId
        }

        // toMap returns a read-only copy, so callers cannot change the mutable builder map.
        return headersMap.toMap()
    }
}
