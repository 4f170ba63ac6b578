/*
 * Wraps a Kotlin function as a LiveData Observer and forwards each changed value to it.
 */
package com.dravetec.microapp.video_player.player

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class VideoPlayerComponentSamObserver0<T> (private val function: (T) -> Unit): Observer<T>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function

        /**
         * Equality follows the wrapped function, so two adapters around the same function compare
         * equal and share a hash code.
         */
        override fun equals(other: Any?): Boolean =
                other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

        override fun hashCode(): Int = functionDelegate.hashCode()

        override fun onChanged(value: T): Unit = function(value)
    }
