/*
 * Shadow color plus horizontal and vertical offsets, each nullable.
 */
package com.dravetec.core.styling.model.entity

data class Shadow (
    val color: Int?,
    val horizontalOffset: Int?,
    val verticalOffset: Int?
)
