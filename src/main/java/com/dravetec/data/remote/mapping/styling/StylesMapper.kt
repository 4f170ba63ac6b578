/*
 * Converts a styles response into the Styles entity, passing each section through its own mapper;
 * font styles are converted first because the selector mapper needs the resulting map of font
 * styles keyed by name.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.styling.model.entity.Styles
import com.dravetec.data.remote.model.styling.StylesResponse

class StylesMapper : DtoMapper<StylesResponse, Styles>() {
    override fun StylesResponse.fromDto(): Styles {
        val fontStyles = FontStyleMapper().convertList(this.fontStyles)
        // Font styles without a name are dropped, and if two share a name, associateBy keeps the
        // last one.
        val fontStylesContainerMap =
            fontStyles.filter { it.styleName != null }.associateBy { it.styleName!! }
        return Styles(
            fontStyles = fontStylesContainerMap,
            selectorStyles = SelectorStyleMapper(fontStylesContainerMap).convertMap(selectorStyles),
            components = components,
            screenStyles = ScreenStyleMapper().convertMap(screenStyles),
            dimensions = DimensionsMapper().convertNullableMap(dimensions) ?: HashMap(),
            effects = EffectsMapper().convertNullableMap(effects) ?: HashMap()
        )
    }
}
