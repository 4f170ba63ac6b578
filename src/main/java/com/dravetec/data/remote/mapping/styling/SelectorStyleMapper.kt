/*
 * Builds a SelectorStyle of four visual states: normal, focused, active and pressed. Each is
 * converted by a StateMapper that shares the font styles given at construction.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.data.remote.model.styling.SelectorStyleResponse

class SelectorStyleMapper(
    val fontStyles: Map<String, FontStyle>
) : DtoMapper<SelectorStyleResponse, SelectorStyle>() {

    override fun SelectorStyleResponse.fromDto(): SelectorStyle {
        // A new StateMapper is created on each call and carries fontStyles, so every state's text
        // key resolves against the same map.
        val stateMapper = StateMapper(fontStyles)
        return SelectorStyle(
            normal = stateMapper.convertSecondary(normalState),
            focused = stateMapper.convertSecondary(focusedState),
            active = stateMapper.convertSecondary(activeState),
            pressed = stateMapper.convertSecondary(pressedState)
        )
    }
}
