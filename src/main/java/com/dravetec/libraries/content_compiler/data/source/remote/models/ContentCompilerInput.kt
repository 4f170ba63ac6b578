/*
 * An input field: whether it is secure, and its texts read from the "text" key.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerInput(
    val secure: Boolean?,
    @SerializedName("text")
    val textFields: ContentCompilerTextFields?,
)
