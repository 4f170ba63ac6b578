package com.dravetec.data

import com.dravetec.data.log.LogStateProvider
import com.dravetec.data.remote.MvpdSource
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.source.MvpdSourceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RetrofitSourceProvider(private val logStateProvider: LogStateProvider) : Function2<Scope, ParametersHolder, MvpdSource> {
    /**
     * Log state is read from the provider at each invocation; the token interceptor is the scope's
     * access token interceptor. The provider list's server is a setting: -Dmvpd.providersUrl, else http://localhost/.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): MvpdSource =
        MvpdSourceImpl(
            baseUrl = System.getProperty("mvpd.providersUrl") ?: "http://localhost/", mvpdTokenInterceptor = p1.get<AccessTokenInterceptor>(), logState = logStateProvider.logState()
        )
}
