/*
 * Models a network response as either a typed success or an error. Both carry the response code
 * and the headers.
 */
package com.dravetec.libraries.base.data.model.network

sealed interface NetworkResult<out T> {
    val code: String
    val headers: Map<String, List<String>>

    data class Success<out T>(
        val data: T,
        override val code: String,
        override val headers: Map<String, List<String>>
    ) : NetworkResult<T>

    /**
     * Being typed as Nothing lets an Error stand for a NetworkResult of any T.
     */
    data class Error(
        val exception: Throwable,
        override val code: String,
        override val headers: Map<String, List<String>>
    ) : NetworkResult<Nothing>
}
