/*
 * Bundles what one request needs: the body, URL, headers, cache switches and a timeout in
 * milliseconds. Query parameters default to an empty map.
 */
package com.dravetec.libraries.base.data.model.network.request

data class RequestConfig(
    val method: RequestBody,
    val url: String,
    val headers: Map<String,String>,
    val diskCacheEnabled: Boolean,
    val lruCacheEnabled: Boolean,
    val cacheHeadersEnabled: Boolean,
    val clearCacheEnabled: Boolean,
    val timeoutMillis: Long,
    val queryParameters: Map<String, String> = mapOf()
)
