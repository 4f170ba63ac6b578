package com.dravetec.core.base_domain.model.config

/**
 * The sign-in settings of the configuration.
 *
 * @property mvpdFeatureKey The feature flag that switches the TV-provider (MVPD) sign-in check on;
 * no key leaves the check always on.
 */
data class AuthConfig(
    var mvpdFeatureKey: String? = null,
)
