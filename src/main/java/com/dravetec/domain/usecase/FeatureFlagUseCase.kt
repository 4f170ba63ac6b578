/*
 * Exposes the flag provider's stream of feature flags as a use case whose Unit parameter is
 * ignored.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.UseCaseBase
import com.dravetec.core.m15.feature_flags.AMCNFeatureFlags
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import kotlinx.coroutines.flow.Flow

class FeatureFlagUseCase(private val featureFlagRepository: FeatureFlagsProvider) :
UseCaseBase<Flow<AMCNFeatureFlags>, Unit>() {
    /**
     * Returns the provider's flow directly, so collectors see each value the provider emits.
     */
    fun observeRequest(params: Unit): Flow<AMCNFeatureFlags> = featureFlagRepository.observeFlags()
}
