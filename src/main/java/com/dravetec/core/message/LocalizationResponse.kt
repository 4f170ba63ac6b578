/*
 * Holds optional data with a status and success flag.
 */
package com.dravetec.core.message

data class LocalizationResponse(
    val data: DataEntity?,
    val status: Long,
    val success: Boolean,
) {
    companion object {
        /**
         * Null data, status 0, success false.
         */
        fun emptyLocalizationResponse() = LocalizationResponse(null, 0, false)
    }
}
