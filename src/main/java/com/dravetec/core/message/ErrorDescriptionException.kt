/*
 * Carries an ErrorDescription and uses its message as the exception's message text.
 */
package com.dravetec.core.message

class ErrorDescriptionException(
    val description: ErrorDescription,
) : Exception(description.message)
