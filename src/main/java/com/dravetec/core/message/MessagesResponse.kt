/*
 * Pairs two localization responses, one for titles and one for track mappings.
 */
package com.dravetec.core.message

data class MessagesResponse(
    val titles: LocalizationResponse,
    val tracksMapping: LocalizationResponse
)
