/*
 * Authenticates with an MVPD provider by passing the given string as the provider id to the
 * injected remote auth source, and turns a null identity into a failure.
 */
package com.dravetec.microapp.auth.mvpd_mobile.data

import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.MvpdProviderAuthenticationParams
import com.dravetec.libraries.auth.core.data.source.remote.RemoteAuthDataSource
import com.dravetec.microapp.auth.mvpd_mobile.di.MvpdMobileKoinComponent
import com.dravetec.microapp.auth.mvpd_mobile.domain.MvpdMobileAuthRepository
import org.koin.core.component.inject

/**
 * Implementation for [MvpdMobileAuthRepository]
 */
class MvpdAuthorizationRepositoryImpl : MvpdMobileAuthRepository, MvpdMobileKoinComponent {
    /**
     * Resolved lazily by Koin on first access.
     */
    private val remoteSource: RemoteAuthDataSource by inject()

    /**
     * mapCatching turns a null success into a failed Result holding IllegalArgumentException;
     * failures from authorize pass through unchanged.
     */
    override suspend fun authenticate(identityMetadata: String): Result<M15AuthIdentity> =
        remoteSource.authorize(MvpdProviderAuthenticationParams(mvpdProviderId = identityMetadata))
            .mapCatching { requireNotNull(it) }
}
