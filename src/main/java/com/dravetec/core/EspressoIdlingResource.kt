/*
 * Holds one lazily built Espresso counting idling resource named GLOBAL; increment and decrement
 * change its count only while enabled is true, so they do nothing by default.
 */
package com.dravetec.core

import androidx.test.espresso.idling.CountingIdlingResource

object EspressoIdlingResource {

    private const val RESOURCE = "GLOBAL"

    private val idlingResource = lazy {
        androidx.test.espresso.idling.CountingIdlingResource(RESOURCE)
    }

    val instance: CountingIdlingResource
        get() = idlingResource.value

    var enabled: Boolean = false
        set(value) {
            field = value
        }

    fun increment() {
        if (enabled) {
            instance.increment()
        }
    }

    fun decrement() {
        if (enabled) {
            instance.decrement()
        }
    }
}
