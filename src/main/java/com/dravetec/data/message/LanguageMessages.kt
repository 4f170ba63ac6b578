/*
 * Looks up localized texts from three maps: error descriptions by integer code, titles by string
 * id, and track names by key. Titles can be fetched as nullable values or as non-null strings with
 * optional format arguments. Equality, hashing and toString are built from the three maps, in the
 * way a data class would generate them.
 */
package com.dravetec.data.message

import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.ErrorDescription

class LanguageMessages(
    val errors: Map<Int, ErrorDescription>,
    val titles: Map<String, String>,
    val tracksMapping: Map<String, String>
) : AmcnResources {

    override fun getErrorDescription(errorCode: Int): ErrorDescription? {
        return errors[errorCode]
    }

    override fun getTitle(id: String): String? {
        return titles[id]
    }

    /**
     * An unknown id gives an empty string instead of null.
     */
    override fun getTitleM15(id: String): String {
        return getTitle(id).orEmpty()
    }

    override fun getTitleM15(id: String, vararg args: Any?): String {
        val title = getTitle(id)
        // Arguments are formatted only when a title exists; for example, "Hi %s" with "Ann" gives
        // "Hi Ann", and a missing id gives "".
        return title?.format(*args).orEmpty()
    }

    override fun getTrackName(key: String): String? {
        return tracksMapping[key]
    }

    override fun getAccessibilityTitle(titleKey: String): String? {
        // Reads from the same titles map as getTitle.
        return titles[titleKey]
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.dravetec.data.message.LanguageMessages) return false

        if (errors != other.errors) return false
        if (titles != other.titles) return false
        if (tracksMapping != other.tracksMapping) return false

        return true
    }

    override fun hashCode(): Int {
        var result = errors.hashCode()
        // The hash combines the three maps with factor 31, so objects that are equal under equals
        // hash alike.
        result = 31 * result + titles.hashCode()
        result = 31 * result + tracksMapping.hashCode()
        return result
    }

    override fun toString(): String {
        return "LanguageMessages(errors=$errors, titles=$titles, tracksMapping=$tracksMapping)"
    }
}
