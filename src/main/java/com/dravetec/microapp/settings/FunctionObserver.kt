/*
 * Wraps a lambda as a LiveData Observer and forwards each value to it; equality and hash code
 * follow the wrapped function, so two wrappers of one lambda compare equal.
 */
package com.dravetec.microapp.settings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wrapper to use a lambda function as LiveData observers
*/
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun getFunctionDelegate(): kotlin.Function<*> = function

    override fun hashCode(): Int = functionDelegate.hashCode()
}
