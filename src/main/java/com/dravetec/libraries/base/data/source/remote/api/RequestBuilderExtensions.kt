/*
 * Sets the content-type header to application/json on a request builder.
 */
package com.dravetec.libraries.base.data.source.remote.api

fun NetworkApi.RequestBuilder.setJsonContentType() {
    header(key = "content-type", value = "application/json")
}
