/*
 * Koin definition that ignores its scope and parameters and returns a new ShowPopUpBus.
 */
package com.dravetec.core

import com.dravetec.core.downloads.event_bus.ShowPopUpBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val DownloadsEventBusFactory: Function2<Scope, ParametersHolder, ShowPopUpBus> =
    { _, _ -> ShowPopUpBus() }
