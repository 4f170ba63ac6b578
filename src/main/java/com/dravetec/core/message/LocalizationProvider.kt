/*
 * Declares a flow of AmcnResources that implementations supply to collectors.
 */
package com.dravetec.core.message

import kotlinx.coroutines.flow.Flow

interface LocalizationProvider {
    val amcnResourcesFlow: Flow<AmcnResources>
}
