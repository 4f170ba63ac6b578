/*
 * Base Application that starts Koin on creation with a router binding plus any modules subclasses
 * add, exposes an app-wide coroutine scope, and keeps a per-install device id in shared
 * preferences.
 */
package com.dravetec.core

import android.app.Application
import com.dravetec.core.routing.FragmentRouter
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.dsl.module

abstract class AppClass : Application() {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope or its siblings.
     */
    val appScope = CoroutineScope(SupervisorJob())

    override fun onCreate() {
        super.onCreate()
        initKoin()
    }

    protected fun initKoin() {
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@AppClass)
            // The built-in module comes first, followed by whatever getExtraModules returns; the
            // default adds none.
            modules(listOf(createKoinModule()) + getExtraModules())
        }
    }

    protected open fun getExtraModules(): List<Module> = emptyList()

    private fun createKoinModule(): Module {
        return module {
            single<FragmentRouter> {
                KoinServiceLocator.router
            }
        }
    }

    protected fun getDeviceUuid(): String {
        val sharedPreferences = getSharedPreferences("app_key", MODE_PRIVATE)
        var uuid: String?
        if (sharedPreferences.contains("uuid")) {
            uuid = sharedPreferences.getString("uuid", "")
        } else {
            // Generated only on the first call, then stored with apply, which writes in the
            // background, so later calls read the same value.
            uuid = UUID.randomUUID().toString()
            sharedPreferences
                .edit()
                .putString("uuid", uuid)
                .apply()
        }
        return uuid ?: ""
    }

    companion object
}
