/*
 * Adapts a plain Kotlin function into a LiveData Observer, forwarding each changed value to that
 * function.
 */
package com.dravetec.microapp.env_switcher.lib

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function.invoke(value)
    override fun getFunctionDelegate(): Function<*> = function
    /**
     * Two adapters around the same function compare equal, and hashCode uses that same delegate,
     * so equals and hashCode stay consistent.
     */
    override fun equals(other: Any?): Boolean = ((other is Observer<*>) && (other is FunctionAdapter)) &&
            (this.functionDelegate == other.functionDelegate)
    override fun hashCode() = functionDelegate.hashCode()
}
