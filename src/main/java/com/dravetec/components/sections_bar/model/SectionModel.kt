/*
 * Holds one section's optional name and its percentage as a float.
 */
package com.dravetec.components.sections_bar.model

data class SectionModel(
    val name: String?,
    val percentage: Float,
)
