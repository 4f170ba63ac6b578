/*
 * Groups a nullable type, properties and state; its string form is labelled Button, not Button2.
 */
package com.dravetec.libraries.content_compiler.data.models

data class Button2(
    val type: String?,
    val properties: ButtonProperties?,
    val state: ButtonState?,
) {
    override fun toString(): String =
        "Button(type=$type, properties=$properties, state=$state)"
}
