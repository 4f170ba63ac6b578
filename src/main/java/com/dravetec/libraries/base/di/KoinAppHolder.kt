package com.dravetec.libraries.base.di

import com.dravetec.core.di.KoinApplicationHolder

/** Holds the Koin application that [AppKoin.setupKoin] builds. */
object KoinAppHolder : KoinApplicationHolder()
