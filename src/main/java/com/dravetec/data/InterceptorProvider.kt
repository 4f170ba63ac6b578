/*
 * Koin definition factory that creates a fresh HeadersInterceptor per call without consulting the
 * scope or parameters.
 */
package com.dravetec.data

import com.dravetec.data.remote.interceptors.HeadersInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InterceptorProvider : Function2<Scope, ParametersHolder, HeadersInterceptor> {
    override fun invoke(p1: Scope, p2: ParametersHolder): HeadersInterceptor =
        HeadersInterceptor()
}
