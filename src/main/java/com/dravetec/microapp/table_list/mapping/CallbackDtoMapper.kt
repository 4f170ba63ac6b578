/*
 * Copies a Callback2 DTO into a Callback model, passing content id, endpoint, endpoint key, name
 * and type through unchanged.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.common.Callback
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Callback2

class CallbackDtoMapper : DtoMapper<Callback2, Callback>() {

    override fun fromDto(dto: Callback2): Callback = Callback(
            contentId = dto.contentId, endpoint = dto.endpoint, endpointKey = dto.endpointKey, name = dto.name,
            type = dto.type
    )
}
