/*
 * Holds a cache name and lazily obtains an Android Context through Koin injection; no cache
 * operations are defined here.
 */
package com.dravetec.data.local.message.cache

import android.content.Context
import com.dravetec.data.di.DataKoinComponent
import org.koin.core.component.inject

class MessageCacheImpl(private val cacheName: String) : MessageCache, DataKoinComponent {

    companion object

    private val context: Context by inject()
}
