/*
 * Registers the given Context as a Koin singleton in the module it is applied to.
 */
package com.dravetec.data

import android.content.Context
import org.koin.core.module.Module

class ContextModule(private val context: Context) : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<Context> { context }
    }
}
