package com.dravetec.libraries.base.data.source.local.cache

/** A store that keeps one value between runs. */
interface CacheStore<T> {
    fun isAvailable(): Boolean

    fun save(data: T?)

    fun clear()

    fun getData(): T?
}
