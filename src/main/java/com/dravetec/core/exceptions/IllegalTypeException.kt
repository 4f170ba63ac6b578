/*
 * Exception whose message names the expected class and the value actually found.
 */
package com.dravetec.core.exceptions

import kotlin.reflect.KClass

class IllegalTypeException(val expectedClass: KClass<*>, val found: Any) : CoreException(
    "Illegal type. Expected: ${expectedClass.simpleName} Found: ${found::class.simpleName} ($found)"
)
