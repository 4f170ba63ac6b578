/*
 * Declares Koin modules that supply the IO dispatcher as a CoroutineContext and an
 * application-wide CoroutineScope, each under its own qualifier.
 */
package com.dravetec.data.di

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.dravetec.data.di.ApplicationScopeQualifiers.applicationScopeQualifier
import com.dravetec.data.di.CoroutineQualifiers.ioCoroutineQualifier
import org.koin.dsl.module

/**
 * Single with createdAtStart false, so it is built on first request, not at container start.
 */
fun coroutineContextModule() = module(createdAtStart = false) {
    single<CoroutineContext>(qualifier = ioCoroutineQualifier) {
        Dispatchers.IO
    }
}

fun coroutineScopeModule() = module(createdAtStart = false) {
    // SupervisorJob keeps one failing child coroutine from cancelling its siblings or the shared
    // scope.
    single<CoroutineScope>(qualifier = applicationScopeQualifier) {
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
