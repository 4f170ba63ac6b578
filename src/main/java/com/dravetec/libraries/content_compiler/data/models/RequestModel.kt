/*
 * A request's endpoint, null when the module gives none.
 */
package com.dravetec.libraries.content_compiler.data.models

data class RequestModel(
    val endpoint: String?,
)
