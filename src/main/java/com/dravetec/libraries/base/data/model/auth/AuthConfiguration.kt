/*
 * Holds the device, app and tenant identity plus the auth, base and MVPD endpoints. The two
 * service ids may be null.
 */
package com.dravetec.libraries.base.data.model.auth

data class AuthConfiguration(
    val appVersion: String,
    val deviceUuid: String,
    val network: String,
    val platform: String,
    val device: String,
    val tenant: String,
    val authUrl: String,
    val baseUrl: String,
    val mvpdUrl: String,
    val serviceId: String?,
    val serviceGroupId: String?
)
