/*
 * Returns a new HeadersInterceptor, created with no arguments, on every call, and ignores the Koin
 * scope and parameters.
 */
package com.dravetec.microapp.video_player

import com.dravetec.data.remote.interceptors.HeadersInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HeadersInterceptorFactory : Function2<Scope, ParametersHolder, HeadersInterceptor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HeadersInterceptor {
        return HeadersInterceptor()
    }
}
