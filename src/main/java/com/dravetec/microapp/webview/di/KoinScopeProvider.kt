package com.dravetec.microapp.webview.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/** Resolves against the web view screen's own Koin (WebviewKoinHolder). */
interface KoinScopeProvider : KoinComponent {
    override fun getKoin(): Koin = WebviewKoinHolder.koinHolder.get().koin
}
