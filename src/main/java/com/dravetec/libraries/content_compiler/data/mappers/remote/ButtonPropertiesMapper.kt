/*
 * Builds the ButtonProperties model from remote button properties. Four nested parts go to their
 * own mappers: text fields, navigation, analytics metadata and tts. Only iconKey is copied as is.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.ButtonProperties
import com.dravetec.content_compiler.data.data_sources.remote.models.ContentCompilerButtonProperties

class ButtonPropertiesMapper :
    Converter<ContentCompilerButtonProperties, ButtonProperties> {

    /**
     * ButtonStateMapper builds ButtonProperties with this same field-by-field layout by hand, so a
     * field added here must be added there too.
     */
    override fun ContentCompilerButtonProperties.convertPrimary(): ButtonProperties =
        ButtonProperties(
            textFields = ContentCompilerTextFieldsMapper().convertSecondary(textFields),
            navigation = NavigationMapper().convertSecondary(navigation),
            iconKey = iconKey,
            metadata = AnalyticsMetadataMapper().convertSecondary(metadata),
            tts = ContentCompilerTtsMapper().convertSecondary(tts),
        )
}
