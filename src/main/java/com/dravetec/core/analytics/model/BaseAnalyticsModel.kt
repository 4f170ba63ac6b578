/*
 * Abstract base for analytics models, holding optional metadata that subclasses may override.
 */
package com.dravetec.core.analytics.model

abstract class BaseAnalyticsModel(
    open val metadata: AnalyticsMetadataModel? = null
)
