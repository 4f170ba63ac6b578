/*
 * Logs requests sent through a Ktor HttpClient as curl command lines. installCurlPlugin hooks
 * HttpSend so that each outgoing request goes to logCurl and is then executed. buildCurlCommand
 * joins the method, headers, content type, in-memory body and quoted URL with spaces, and the
 * result is logged at info level.
 */
package com.dravetec.libraries.base.data.source.remote.api.impl

import com.dravetec.core.utils.AppLogger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import java.util.Locale

fun logCurl(request: HttpRequestBuilder) {
    printCurl(request)
}

private fun printCurl(request: HttpRequestBuilder) {
    AppLogger.info("CurlLogger", buildCurlCommand(request))
}

private fun buildCurlCommand(request: HttpRequestBuilder): String {
    val curlCommand = mutableListOf<String>()

    curlCommand.add("curl")

    // Add the HTTP method
    curlCommand.add(buildMethodOption(request))

    // Add headers
    curlCommand.addAll(buildHeaderOptions(request))

    buildContentTypeOption(request)?.let {
        curlCommand.add(it)
    }
    buildDataOption(request)?.let {
        curlCommand.add(it)
    }
    curlCommand.add(buildUrlOption(request))

    return curlCommand.joinToString(" ")
}

private fun buildContentTypeOption(request: HttpRequestBuilder): String? {
    // withoutParameters drops suffixes such as a charset, so "application/json; charset=UTF-8" is
    // logged as application/json.
    return request.contentType()?.withoutParameters()?.let {
        "-H \"Content-Type:$it\""
    }
}

private fun buildDataOption(request: HttpRequestBuilder): String? {
    // Only byte-array bodies are printed, and other bodies add no -d option. The bytes are decoded
    // with the platform default charset.
    return (request.body as? OutgoingContent.ByteArrayContent)?.let {
        val data = String(it.bytes())
        "-d '$data'"
    }
}

private fun buildHeaderOptions(request: HttpRequestBuilder): List<String> {
    // A header with several values is logged once, with the values joined by ", ".
    return request.headers.entries().map { entry ->
        "-H \"${entry.key}:${entry.value.joinToString()}\""
    }
}

private fun buildMethodOption(request: HttpRequestBuilder) =
    "-X ${request.method.value.uppercase(Locale.getDefault())}"

private fun buildUrlOption(request: HttpRequestBuilder) =
    "\"${request.url.build()}\""


internal fun HttpClient.installCurlPlugin() {
    plugin(HttpSend).intercept { request ->
        logCurl(request)
        // The request is logged before it is sent, and the response is returned unchanged.
        execute(request)
    }
}
