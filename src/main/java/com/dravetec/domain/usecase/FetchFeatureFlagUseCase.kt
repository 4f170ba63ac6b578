/*
 * Gets a single feature-flag value by suspending until the provider's flag flow emits.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.m15.feature_flags.AMCNFeatureFlags
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import kotlinx.coroutines.flow.first

class FetchFeatureFlagUseCase(private val featureFlagRepository: FeatureFlagsProvider) {

    /**
     * Takes the first emission, then cancels the collection; first() throws if the flow ends
     * without emitting.
     */
    suspend fun fetchFeatureFlag(): AMCNFeatureFlags {
        return featureFlagRepository.observeFlags().first()
    }
}
