/*
 * Turns a remote content-compiler badge into the app's Badge model by copying its type, title,
 * icon and url one to one.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.Badge
import com.dravetec.content_compiler.data.data_sources.remote.models.ContentCompilerBadge

class BadgeMapper :
    Converter<ContentCompilerBadge, Badge> {

    /**
     * No field is renamed, defaulted or checked, so each value reaches the Badge exactly as it
     * arrived.
     */
    override fun ContentCompilerBadge.convertPrimary(): Badge {
        return Badge(
            type = type,
            title = title,
            icon = icon,
            url = url,
        )
    }
}
