package com.dravetec.core.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Returns the receiver itself with the LiveData type, creating no new object.
 */
val <T> MutableLiveData<T>.asLiveData: LiveData<T>
    get() {
        return this
    }

/**
 * The call form of [asLiveData], as view models write it: the receiver itself with the LiveData
 * type.
 */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this
