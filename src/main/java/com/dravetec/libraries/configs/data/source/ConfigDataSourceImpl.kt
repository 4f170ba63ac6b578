/*
 * Fetches the environment-switcher config and the remote app config over HTTP with a Ktor CIO
 * client. Both calls follow the same steps inside runCatching: send a GET, check for a 2xx status,
 * then parse the body or throw. Any failure comes back as a failed Result.
 */
package com.dravetec.libraries.configs.data.source

import com.dravetec.core.exceptions.NetworkManagerHttpException
import com.dravetec.libraries.base.data.source.remote.api.impl.createHttpClient
import com.dravetec.libraries.configs.data.source.model.RemoteAppConfigurationResponse
import com.dravetec.libraries.configs.data.source.model.SwitcherConfigResponse
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

internal class ConfigDataSourceImpl : ConfigDataSource {
    private val httpClient = createHttpClient(CIO) {
        install(HttpTimeout) {
            // One 30-second value caps the connect phase, each socket wait and the whole request,
            // so a slow but steady download still fails after 30 s.
            val timeoutMillis = 30_000L
            connectTimeoutMillis = timeoutMillis
            socketTimeoutMillis = timeoutMillis
            requestTimeoutMillis = timeoutMillis
        }
    }

    /**
     * A null url makes requireNotNull throw inside runCatching, so no request is sent and the call
     * yields a failed Result carrying the message shown.
     */
    override suspend fun getSwitcherConfig(url: String?) = runCatching {
        val response: HttpResponse = httpClient.get(requireNotNull(url) { "no switcher config url" })
        if (response.status.isSuccess()) {
            response.body<SwitcherConfigResponse>()
        } else {
            // Any non-2xx status, e.g. 404, is raised with its code, reason phrase and body text,
            // so the failed Result keeps the server's reply.
            throw NetworkManagerHttpException(
                response.status.value,
                response.status.description,
                response.bodyAsText(),
            )
        }
    }

    override suspend fun getAppConfig(url: String) = runCatching {
        val response: HttpResponse = httpClient.get(url)
        if (response.status.isSuccess()) {
            response.body<RemoteAppConfigurationResponse>()
        } else {
            throw NetworkManagerHttpException(
                response.status.value,
                response.status.description,
                response.bodyAsText(),
            )
        }
    }
}
