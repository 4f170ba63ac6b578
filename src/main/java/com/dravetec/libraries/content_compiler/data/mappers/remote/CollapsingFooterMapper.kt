/*
 * Builds collapsing-footer properties from the remote footer. A missing listCollapsed becomes
 * false. States exist only when the remote state is present, and their collapsed and expanded
 * buttons are mapped through ButtonMapper.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.CollapsingFooterProperties
import com.dravetec.libraries.content_compiler.data.models.CollapsingFooterStatesProperties
import com.dravetec.content_compiler.data.data_sources.remote.models.CollapsingFooter

class CollapsingFooterMapper :
    Converter<CollapsingFooter, CollapsingFooterProperties> {

    /**
     * listCollapsed never ends up null, while states is null whenever state is null.
     */
    override fun CollapsingFooter.convertPrimary(): CollapsingFooterProperties =
        CollapsingFooterProperties(
            listCollapsed = listCollapsed ?: false,
            states = state?.let {
                // The arguments are positional, so the collapsed state must come first and the
                // expanded state second to match the constructor's parameter order.
                CollapsingFooterStatesProperties(
                    ButtonMapper().mapValues(it.collapsedState),
                    ButtonMapper().mapValues(it.expandedState),
                )
            },
        )
}
