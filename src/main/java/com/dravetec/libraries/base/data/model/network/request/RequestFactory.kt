/*
 * Builds a new value request body holding an empty string.
 */
package com.dravetec.libraries.base.data.model.network.request

fun emptyRequest(): RequestBody.ValueBody<String> = RequestBody.ValueBody("")
