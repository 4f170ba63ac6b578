/*
 * Holds the environment lists, with cast environments nullable, plus three boolean flags used by
 * an environment switcher.
 */
package com.dravetec.microapp.env_switcher.lib

import com.dravetec.core.base_domain.model.config.switcher.Environment

data class EnvironmentSwitcherModel(
    val environments: List<Environment>,
    val chromeCastEnvironments: List<Environment>?,
    val isMParticleDevModeEnabled: Boolean,
    val isAdobeStage: Boolean,
    val isComposeForced: Boolean
)
