/*
 * Holds a Ktor HTTP client on the CIO engine, built once for each instance when the class is
 * constructed.
 */
package com.dravetec.libraries.configs.data.source.inappmessages

import com.dravetec.libraries.base.data.source.remote.api.impl.createHttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout

class InAppMessagesClient : InAppMessagesDataSource {
    val client = createHttpClient(CIO) {
        // Request, connect and socket timeouts are all 30 seconds.
        install(HttpTimeout) {
            requestTimeoutMillis = 30_000L
            connectTimeoutMillis = 30_000L
            socketTimeoutMillis = 30_000L
        }
    }
}
