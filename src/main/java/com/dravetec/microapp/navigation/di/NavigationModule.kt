/*
 * One shared object holding the navigation screen's own Koin application, kept apart from other
 * holders.
 */
package com.dravetec.microapp.navigation.di

import com.dravetec.core.di.KoinApplicationHolder

object NavigationModule : KoinApplicationHolder()
