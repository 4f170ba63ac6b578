/*
 * Holds one button's map key, type, display title and combined analytics metadata.
 */
package com.dravetec.microapp.textaction.model

import com.dravetec.core.analytics.model.AnalyticsMetadataModel

class ButtonModel2(
    val name: String,
    val value: String?,
    val title: String,
    val serverMetadata: AnalyticsMetadataModel,
)
