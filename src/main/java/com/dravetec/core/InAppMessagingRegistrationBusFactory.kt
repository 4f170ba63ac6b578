/*
 * Koin definition lambda that ignores both arguments and builds a new
 * InAppMessagingRegistrationBus instance.
 */
package com.dravetec.core

import com.dravetec.core.eventbus.InAppMessagingRegistrationBus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val InAppMessagingRegistrationBusFactory: Function2<Scope, ParametersHolder, InAppMessagingRegistrationBus> =
    { _, _ -> InAppMessagingRegistrationBus() }
