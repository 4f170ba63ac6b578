/*
 * Koin definition factory that builds a new AccountIdHeadersInterceptor on each call; the scope
 * and parameters it receives are not used.
 */
package com.dravetec.data

import com.dravetec.data.remote.interceptors.AccountIdHeadersInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LoggingInterceptorProvider : Function2<Scope, ParametersHolder, AccountIdHeadersInterceptor> {
    override fun invoke(p1: Scope, p2: ParametersHolder): AccountIdHeadersInterceptor =
        AccountIdHeadersInterceptor()
}
