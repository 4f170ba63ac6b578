/*
 * Supplies the injected resources to collectors as a flow.
 */
package com.dravetec.core.message

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LocalizationProviderImpl(
    private val resources: AmcnResources,
) : LocalizationProvider {

    override val amcnResourcesFlow: Flow<AmcnResources>
        get() = flow {
            emit(resources)
        }
}
