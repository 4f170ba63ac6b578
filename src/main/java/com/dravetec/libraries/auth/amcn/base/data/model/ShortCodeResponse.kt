/*
 * Models a serialized short-code reply whose nested data object carries the code string.
 */
package com.dravetec.libraries.auth.amcn.base.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ShortCodeResponse(
    val success: Boolean,
    val status: Int,
    val data: Data
) {
    @Serializable
    data class Data(val code: String)
}
