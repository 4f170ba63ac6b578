/*
 * Koin definition that builds the RemoteConfigSource as a CompilerAuthSource from the auth base
 * URL, two interceptors resolved from the scope, and the current log state. The LogStateProvider
 * is captured when this object is constructed, while logState() is queried again on every invoke.
 */
package com.dravetec.data

import com.dravetec.data.log.LogStateProvider
import com.dravetec.data.remote.RemoteConfigSource
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.MockAssetInterceptor
import com.dravetec.data.remote.source.CompilerAuthSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RemoteSourceDefinition(private val logStateProvider: LogStateProvider)
    : Function2<Scope, ParametersHolder, RemoteConfigSource> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RemoteConfigSource {
        // Unlike the messages and styling definitions, a null authBaseUrl does not throw here; it
        // falls back to an empty string.
        val base = DataInitializer.baseConfig.endpoints.authBaseUrl ?: ""
        // Both interceptors must be registered in the scope, or these get calls throw before the
        // source is built.
        val mockAssetInterceptor: MockAssetInterceptor = p1.get()
        val accessTokenInterceptor: AccessTokenInterceptor = p1.get()

        return CompilerAuthSource(
            base,
            accessTokenInterceptor,
            mockAssetInterceptor,
            logStateProvider.logState()
        )
    }
}
