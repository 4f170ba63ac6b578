/*
 * Pairs a nullable secure flag with an optional TextContent.
 */
package com.dravetec.libraries.content_compiler.data.models

data class TextInput(
       val secure: Boolean?,
       val textFields: TextContent?,
)
