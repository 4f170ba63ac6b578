/*
 * Koin definition factory that builds a new BookMarkHeadersInterceptor on each call, taking
 * nothing from the scope or parameters.
 */
package com.dravetec.data

import com.dravetec.data.remote.interceptors.BookMarkHeadersInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HeaderInterceptorProvider : Function2<Scope, ParametersHolder, BookMarkHeadersInterceptor> {
    override fun invoke(p1: Scope, p2: ParametersHolder): BookMarkHeadersInterceptor =
        BookMarkHeadersInterceptor()
}
