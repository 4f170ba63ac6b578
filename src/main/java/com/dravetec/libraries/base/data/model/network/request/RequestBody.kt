/*
 * Describes a request body as a fixed value, a value set later, or no body.
 */
package com.dravetec.libraries.base.data.model.network.request

sealed class RequestBody {

    class ValueBody<T>(val value: T) : RequestBody()

    class MutableBody<T> : RequestBody() {
        var value: T? = null
    }

    object EmptyBody : RequestBody()

}
