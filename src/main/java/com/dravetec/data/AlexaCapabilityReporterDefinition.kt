/*
 * Koin definition that builds a new DynamicCapabilityReporter from the Context captured at
 * construction, ignoring the scope and parameters Koin passes in.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.data.local.alexa.DynamicCapabilityReporter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AlexaCapabilityReporterDefinition(
    private val context: Context,
) : Function2<Scope, ParametersHolder, DynamicCapabilityReporter> {

    override fun invoke(scope: Scope, params: ParametersHolder): DynamicCapabilityReporter {
        return DynamicCapabilityReporter(context)
    }
}
