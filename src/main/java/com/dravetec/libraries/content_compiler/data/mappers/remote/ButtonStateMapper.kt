/*
 * Converts a remote button state into a ButtonState. It builds a full ButtonProperties for the
 * unselected side and another for the selected side, then drops either one that carries no visible
 * content. When the remote unselected or selected object is absent, the safe calls feed null into
 * every nested mapper for that side.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.ButtonProperties
import com.dravetec.libraries.content_compiler.data.models.ButtonState
import com.dravetec.content_compiler.data.data_sources.remote.models.ContentCompilerButtonState

class ButtonStateMapper :
    Converter<ContentCompilerButtonState, ButtonState> {

    override fun ContentCompilerButtonState.convertPrimary(): ButtonState {
        // The unselected side is mapped with the same per-field mappers that
        // ButtonPropertiesMapper uses, but it is built inline and not by calling that mapper.
        val unselectedProperties = ButtonProperties(
            textFields = ContentCompilerTextFieldsMapper().convertSecondary(unselected?.textFields),
            navigation = NavigationMapper().convertSecondary(unselected?.navigation),
            iconKey = unselected?.iconKey,
            metadata = AnalyticsMetadataMapper().convertSecondary(unselected?.metadata),
            tts = ContentCompilerTtsMapper().convertSecondary(unselected?.tts),
        )
        // The selected side mirrors the unselected block exactly, field for field.
        val selectedProperties = ButtonProperties(
            textFields = ContentCompilerTextFieldsMapper().convertSecondary(selected?.textFields),
            navigation = NavigationMapper().convertSecondary(selected?.navigation),
            iconKey = selected?.iconKey,
            metadata = AnalyticsMetadataMapper().convertSecondary(selected?.metadata),
            tts = ContentCompilerTtsMapper().convertSecondary(selected?.tts),
        )
        // The emptiness test runs on the mapped properties, so a side with only metadata or tts
        // becomes null. For example, a selected side with tts set but no icon, navigation or text
        // is dropped.
        return ButtonState(
            unselected = if (isEmpty(unselectedProperties)) null else unselectedProperties,
            selected = if (isEmpty(selectedProperties)) null else selectedProperties,
        )
    }

    // Only icon, navigation and text decide whether a state carries content.
    fun isEmpty(properties: ButtonProperties): Boolean =
        if (properties.iconKey == null && properties.navigation == null && properties.textFields == null) true else false
}
