/*
 * Adapts a Boolean lambda to a LiveData Observer. onChanged casts each value to Boolean, so a null
 * or non-Boolean emission throws.
 */
package com.dravetec.fragments.base

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Observer adapter that forwards values to a lambda. */
class FunctionObserver(private val function: (Boolean) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> =function

    /**
     * Two observers are equal when they wrap the same function delegate, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
        function.invoke(value as Boolean)
    }
}
