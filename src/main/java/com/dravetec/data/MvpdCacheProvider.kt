/*
 * Koin definition factory that resolves the Android Context from the scope and wraps it in a new
 * MvpdCacheImpl, exposed as MvpdCache.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.data.local.mvpd.cache.MvpdCache
import com.dravetec.data.local.mvpd.cache.MvpdCacheImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MvpdCacheProvider : Function2<Scope, ParametersHolder, MvpdCache> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MvpdCache {
        val context = scope.get<Context>()
        return MvpdCacheImpl(context)
    }
}
