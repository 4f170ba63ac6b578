package com.dravetec.core.m15.feature_flags;

import kotlinx.coroutines.flow.g;

public interface FeatureFlagsProvider {
    g<AMCNFeatureFlags> observeFlags();
}
