package com.dravetec.core.message;

import kotlinx.coroutines.flow.g;

public interface LocalizationProvider {
    g<AmcnResources> getAmcnResourcesFlow();
}
