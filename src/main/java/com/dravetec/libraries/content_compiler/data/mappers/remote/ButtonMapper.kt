/*
 * Converts a remote button into the Button model. The type is copied directly, while the state and
 * properties are delegated to the button-state and button-properties mappers.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.Button
import com.dravetec.content_compiler.data.data_sources.remote.models.ContentCompilerButton

class ButtonMapper :
    Converter<ContentCompilerButton, Button> {

    /**
     * New ButtonStateMapper and ButtonPropertiesMapper instances are created for each button. Each
     * one's convertSecondary receives the raw nested value.
     */
    override fun ContentCompilerButton.convertPrimary(): Button {
        return Button(
            type = type,
            state = ButtonStateMapper().convertSecondary(state),
            properties = ButtonPropertiesMapper().convertSecondary(properties),
        )
    }
}
