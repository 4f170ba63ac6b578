package com.dravetec.core.message

/**
 * Includes all fields like [ErrorDescriptionEntity]
 * Used inside [ErrorDescriptionException]
 */
data class ErrorDescription(
    val errorCode: Int = 0,
    val title: String,
    val message: String,
    val extraLink: String,
    val action: String,
)
