package com.dravetec.core.auth.model2

/**
 * TV Everywhere MVPD user.
 *
 * Carries per-resolution MVPD logos; only the 120px logo is part of [MvpdUser].
 */
public data class TveMvpdUser(
    override val token: AmcnToken,
    override val adobeId: String,
    override val mvpd: String,
    override val mvpdProviderId: String,
    val mvpdProviderName: String,
    override val hbaStatus: Boolean,
    override val isConcurrencyMonitoringEnabled: Boolean,
    override val userUpstreamId: String?,
    override val metadata: Map<String, String>,
    val mvpdLogo40px: MvpdUser.Logo?,
    val mvpdLogo60px: MvpdUser.Logo?,
    val mvpdLogo80px: MvpdUser.Logo?,
    override val mvpdLogo120px: MvpdUser.Logo?,
    override val weblink: String?,
) : MvpdUser {
    /**
     * Declared in the body, so it is always MVPD and is left out of equals, hashCode, copy and
     * toString.
     */
    val providerType: AuthProviderType = AuthProviderType.MVPD

    public companion object
}
