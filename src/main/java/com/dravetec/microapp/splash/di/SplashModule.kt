/*
 * One shared object holding the splash screen's own Koin application, kept apart from other
 * holders.
 */
package com.dravetec.microapp.splash.di

import com.dravetec.core.di.KoinApplicationHolder

object SplashModule : KoinApplicationHolder()
