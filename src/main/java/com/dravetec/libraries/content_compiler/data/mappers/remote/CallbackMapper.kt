/*
 * Maps a remote callback to the Callback model, copying type, name, endpoint, endpointKey and
 * contentId without renaming or defaulting any of them.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.Callback
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerCallback

class CallbackMapper :
    Converter<ContentCompilerCallback, Callback> {

    /**
     * The values are passed through untouched, so any null or empty input reaches the Callback
     * unchanged.
     */
    override fun ContentCompilerCallback.convertPrimary(): Callback {
        return Callback(
            type = type,
            name = name,
            endpoint = endpoint,
            endpointKey = endpointKey,
            contentId = contentId,
        )
    }
}
