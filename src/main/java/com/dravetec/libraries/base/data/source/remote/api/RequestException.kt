/*
 * Internal exception type that wraps another throwable as its cause.
 */
package com.dravetec.libraries.base.data.source.remote.api

internal class RequestException(cause: Throwable) : Exception(cause)
