package com.dravetec.microapp.webview.di

import com.dravetec.core.di.KoinApplicationHolder

/** The web view screen's own Koin application, set by WebviewInitializer. */
object WebviewKoinHolder {
    val koinHolder: KoinApplicationHolder = object : KoinApplicationHolder() {}
}
