package com.dravetec.core.auth.model2

/**
 * This is an object returned by the library that represents an MVPD user
 *
 * @property token Token object that is used by the library to reference the client to determine their permissions against the application
 * @property adobeId Login Id for Adobe
 * @property mvpd Id representing the MVPD instance
 * @property mvpdProviderId Id representing the MVPD Provider
 * @property mvpdProviderName User legible name for the Mvpd Provider
 * @property weblink Weblink to the Provider
 */
data class AmcPlusMvpdUser(
    override val token: com.dravetec.core.auth.model2.AmcnToken,
    override val adobeId: String,
    override val mvpd: String,
    override val mvpdProviderId: String,
    val mvpdProviderName: String,
    override val hbaStatus: Boolean,
    override val isConcurrencyMonitoringEnabled: Boolean,
    override val userUpstreamId: String?,
    val chanel: String,
    val emailCapture: Boolean,
    override val metadata: Map<String, String>,
    override val amcAccountId: String,
    override val profileId: Int,
    val mvpdLogo40px: com.dravetec.core.auth.model2.MvpdUser.Logo?,
    val mvpdLogo60px: com.dravetec.core.auth.model2.MvpdUser.Logo?,
    val mvpdLogo80px: com.dravetec.core.auth.model2.MvpdUser.Logo?,
    override val mvpdLogo120px: com.dravetec.core.auth.model2.MvpdUser.Logo?,
    override val weblink: String?
) : com.dravetec.core.auth.model2.MvpdUser, com.dravetec.core.auth.model2.M15Credentials {
    /**
     * Declared in the body, so the generated equals, hashCode, toString and copy ignore it; it is
     * always MVPD.
     */
    override val authProviderType = AuthProviderType.MVPD

    /**
     * Empty companion that lets extension functions be declared on AmcPlusMvpdUser.Companion.
     */
    companion object
}
