/*
 * Koin definition factory that builds a new AccessTokenInterceptor on every call, ignoring the
 * scope and parameters it receives.
 */
package com.dravetec.data

import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AuthInterceptorProvider : Function2<Scope, ParametersHolder, AccessTokenInterceptor> {
    override fun invoke(p1: Scope, p2: ParametersHolder): AccessTokenInterceptor =
        AccessTokenInterceptor()
}
