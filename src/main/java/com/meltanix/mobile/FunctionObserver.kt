/*
 * Adapts a plain lambda into a LiveData Observer whose equality is defined by the wrapped lambda.
 */
package com.meltanix.mobile

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        // Every change, including a null value, is passed to the lambda unchanged.
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two observers that wrap the same lambda compare equal even when they are distinct adapter
     * objects.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Hashes the same delegate that equals compares, so the two stay consistent.
        return functionDelegate.hashCode()
    }
}
