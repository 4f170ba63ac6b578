/*
 * A lifecycle observer, private to this file, that branches on each Lifecycle.Event it receives.
 */
package com.dravetec.compose_base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class ObserveLifecycleObserver : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> throw NullPointerException()
            Lifecycle.Event.ON_START -> throw NullPointerException()
            Lifecycle.Event.ON_RESUME -> throw NullPointerException()
            Lifecycle.Event.ON_PAUSE -> throw NullPointerException()
            Lifecycle.Event.ON_STOP -> throw NullPointerException()
            // ON_DESTROY and the ON_ANY wildcard get no handling; both branches just evaluate to
            // Unit and return.
            Lifecycle.Event.ON_DESTROY -> Unit
            Lifecycle.Event.ON_ANY -> Unit
        }
    }
}
