/*
 * Builds a single instance lazily from the first argument using double-checked locking. Later
 * arguments are ignored, and the creator is released after first use.
 */
package com.dravetec.core.utils

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        return instance ?: synchronized(this) {
            instance ?: creator!!(arg).apply {
                instance = this
                creator = null
            }
        }
    }
}
