package com.dravetec.core.exceptions

/**
 * Base exception for the core library's custom exceptions.
 */
open class CoreException(
    message: String? = null,
    cause: Throwable? = null
) :
    Exception(message, cause)
