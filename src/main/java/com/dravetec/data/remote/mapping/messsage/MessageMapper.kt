/*
 * Builds the app's message resources from two phrase responses. The first phrase group of titles
 * supplies both the raw titles map and, through parseErrorDescriptions, the per-code error
 * descriptions. tracksMapping supplies its own first group. When any level of a response is
 * missing, the result is an empty map rather than a failure.
 */
package com.dravetec.data.remote.mapping.messsage

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.message.ErrorDescription
import com.dravetec.core.message.Messages
import com.dravetec.core.message.MessagesResponse
import com.dravetec.data.message.LanguageMessages

class MessageMapper : DtoMapper<MessagesResponse, Messages>() {

    override fun MessagesResponse.fromDto(): Messages {
        return Messages(
            resources = LanguageMessages(
                errors = titles.data?.phraseGroups?.getOrNull(0)?.phrases
                    ?.let { parseErrorDescriptions(it) } ?: emptyMap(),
                titles = titles.data?.phraseGroups?.getOrNull(0)?.phrases ?: emptyMap(),
                tracksMapping = tracksMapping.data?.phraseGroups?.getOrNull(0)?.phrases ?: emptyMap()
            )
        )
    }

    /**
     * Groups androiderror_ keys by their numeric code and pairs each code's title with its
     * description. extraLink and action are always empty, and a missing title or description
     * becomes an empty string.
     */
    fun parseErrorDescriptions(
        errorDescriptionsMap: Map<String, String>
    ): Map<Int, ErrorDescription> {
        val errorDescriptions = mutableMapOf<Int, ErrorDescription>()
        val errorCodes = mutableSetOf<Int>()

        // Extract unique error codes from the error keys
        errorDescriptionsMap.keys
            .filter { it.startsWith(ERROR_PREFIX) }
            .forEach { key ->
                val code = key.removePrefix(ERROR_PREFIX)
                    .removeSuffix(DESCRIPTION_SUFFIX)
                    .removeSuffix(TITLE_SUFFIX)
                    .toInt()
                // For example, androiderror_404_title and androiderror_404_description both reduce
                // to 404, so the set keeps a single entry. A non-numeric middle part, as in
                // androiderror_x_title, makes toInt throw.
                errorCodes.add(code)
            }

        // Build ErrorDescription for each code
        errorCodes.forEach { code ->
            errorDescriptions[code] = ErrorDescription(
                errorCode = code,
                title = errorDescriptionsMap["$ERROR_PREFIX${code}$TITLE_SUFFIX"] ?: "",
                message = errorDescriptionsMap["$ERROR_PREFIX${code}$DESCRIPTION_SUFFIX"] ?: "",
                extraLink = "",
                action = ""
            )
        }

        // The lookups rebuild each key from the parsed Int. So androiderror_007_title gives code
        // 7, the lookup is for androiderror_7_title, and no title is found.
        return errorDescriptions
    }

    companion object {
        const val ERROR_PREFIX = "androiderror_"
        const val TITLE_SUFFIX = "_title"
        const val DESCRIPTION_SUFFIX = "_description"
    }
}
