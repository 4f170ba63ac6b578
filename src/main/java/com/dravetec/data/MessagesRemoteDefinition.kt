/*
 * Koin definition that builds the RemoteDataSource as a MessagesSource pointed at the localization
 * endpoint from DataInitializer.baseConfig.
 */
package com.dravetec.data

import com.dravetec.data.remote.RemoteDataSource
import com.dravetec.data.remote.source.MessagesSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessagesRemoteDefinition : Function2<Scope, ParametersHolder, RemoteDataSource> {
    override fun invoke(p1: Scope, p2: ParametersHolder): MessagesSource {
        // The URL is read when invoke runs, so a missing localizationUrl makes this resolution
        // throw instead of creating a source without a base.
        val baseUrl = DataInitializer.baseConfig.endpoints.localizationUrl
            ?: throw Exception("messages base url is null")

        // The second argument is whatever binding the scope resolves for MessagesSource's second
        // parameter.
        return MessagesSource(
            baseUrl,
            p1.get(),
        )
    }
}
