/*
 * Copies a Callback2 into a Callback field by field, passing type, name, endpoint, endpointKey and
 * contentId through unchanged and filling no defaults.
 */
package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.base.common.Callback
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Callback2

class CallbackMapper : DtoMapper<Callback2, Callback>() {

    override fun fromDto(dto: Callback2): Callback = Callback(
        type = dto.type,
        name = dto.name,
        endpoint = dto.endpoint,
        endpointKey = dto.endpointKey,
        contentId = dto.contentId,
    )
}
