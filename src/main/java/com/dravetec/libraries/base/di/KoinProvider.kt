package com.dravetec.libraries.base.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/** Resolves from the base library's own Koin application, which [AppKoin] builds. */
interface KoinProvider : KoinComponent {
    override fun getKoin(): Koin = KoinAppHolder.get().koin
}
