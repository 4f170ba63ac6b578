/*
 * Converts a NetworkResult into a Kotlin Result and drops its code and headers.
 */
package com.dravetec.libraries.base.data.model.network

fun <T> NetworkResult<T>.toResult(): Result<T> {
    return when (this) {
        is NetworkResult.Success -> Result.success(this.data)
        is NetworkResult.Error -> Result.failure(this.exception)
    }
}
