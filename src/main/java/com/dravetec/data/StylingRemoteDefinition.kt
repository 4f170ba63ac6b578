/*
 * Koin definition that builds the StylesSource as a StylesRemoteSource aimed at the styling
 * endpoint. It passes in a dependency resolved from the scope and the log state from the
 * LogStateProvider captured at construction.
 */
package com.dravetec.data

import com.dravetec.data.log.LogStateProvider
import com.dravetec.data.remote.StylesSource
import com.dravetec.data.remote.source.StylesRemoteSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class StylingRemoteDefinition(private val logStateProvider: LogStateProvider)
    : Function2<Scope, ParametersHolder, StylesSource> {

    override fun invoke(p1: Scope, p2: ParametersHolder): StylesSource {
        // The URL is read when invoke runs, and a null stylingUrl aborts this resolution with an
        // exception.
        val baseUrl = DataInitializer.baseConfig.endpoints.stylingUrl
            ?: throw Exception("styling base url is null")

        return StylesRemoteSource(
            baseUrl,
            p1.get(),
            logStateProvider.logState(),
        )
    }
}
