/*
 * Exposes feature flags as a coroutine Flow that callers collect to receive values.
 */
package com.dravetec.core.m15.feature_flags;

import kotlinx.coroutines.flow.Flow;

public interface FeatureFlagsProvider {
    Flow<AMCNFeatureFlags> observeFlags();
}
