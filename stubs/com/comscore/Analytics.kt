// Stand-in for comScore's analytics SDK (com.comscore, not served by any registry): an analytics service, not rebuilt; it keeps its clients and whether it started, and sends nothing.
package com.comscore

import android.content.Context

object Analytics {
    private val configuration = Configuration()
    var started = false
        private set

    @JvmStatic
    fun getConfiguration() = configuration

    @JvmStatic
    fun start(context: Context) {
        started = true
    }

    class Configuration {
        val clients = mutableListOf<PublisherConfiguration>()
        var offlineCacheMode = 0
            private set

        fun addClient(client: PublisherConfiguration) {
            clients.add(client)
        }

        fun setOfflineCacheMode(mode: Int) {
            offlineCacheMode = mode
        }
    }
}
