/*
 * A button's properties for its unselected and selected states.
 */
package com.dravetec.libraries.content_compiler.data.models

data class ButtonState(
    val unselected: ButtonProperties?,
    val selected: ButtonProperties?,
)
