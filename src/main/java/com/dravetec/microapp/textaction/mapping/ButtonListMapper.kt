/*
 * Turns a map of named buttons into a list of button models. Each model takes the map key as its
 * name, the button's type as its value, and its title text. Its analytics metadata pairs the
 * button's own metadata with the parent metadata given at construction.
 */
package com.dravetec.microapp.textaction.mapping

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.libraries.content_compiler.data.models.Button2
import com.dravetec.microapp.textaction.model.ButtonModel2

class ButtonListMapper(private val parentMetadata: AnalyticsMetadataModel) {
    fun mapButtons(buttonMap: Map<String, Button2>?): List<ButtonModel2>? {
        // Null and empty maps both return null rather than an empty list, so callers must handle
        // null.
        if (buttonMap == null || buttonMap.isEmpty()) {
            return null
        }
        val result = mutableListOf<ButtonModel2>()
        for ((key, value) in buttonMap) {
            val name: String = key
            val type = value.type
            // A button with no properties or no title gets an empty string, so the title is never
            // null.
            val title = value.properties?.textFields?.title ?: ""
            val buttonMetadata = value.properties?.metadata
            result.add(
                ButtonModel2(
                    name = name,
                    value = type,
                    title = title,
                    serverMetadata =
                    AnalyticsMetadataModel(
                        buttonMetadata,
                        parentMetadata
                    )
                )
            )
        }
        return result
    }
}
