package com.dravetec.core.extensions

import androidx.lifecycle.c0
import androidx.lifecycle.h0

/**
 * Returns the receiver itself with the c0 type, creating no new object.
 */
val <T> h0<T>.asLiveData: c0<T>
    get() {
        return this
    }
