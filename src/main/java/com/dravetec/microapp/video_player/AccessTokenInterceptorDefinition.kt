/*
 * Koin definition lambda that constructs a new AccessTokenInterceptor each time it runs, leaving
 * scope and parameters unused.
 */
package com.dravetec.microapp.video_player

import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val accessTokenInterceptorDefinition: Function2<Scope, ParametersHolder, AccessTokenInterceptor> =
    { _, _ -> AccessTokenInterceptor() }
