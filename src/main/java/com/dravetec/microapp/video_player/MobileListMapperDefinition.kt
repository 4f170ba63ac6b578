/*
 * Builds a MobileListDataMapper that turns ContentItem into the mobile ListModel, resolving both
 * constructor inputs from the requesting scope; mappingModule registers it as a factory under
 * MOBILE_LIST_MAPPER, so each lookup gets a new mapper.
 */
package com.dravetec.microapp.video_player

import com.dravetec.components.list.model.ListModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.video_player.mapping.mobile.MobileListDataMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MobileListMapperDefinition : (Scope, ParametersHolder) -> DtoMapper<ContentItem, ListModel> {
    /**
     * Placeholders is looked up by type and the Int by the DEFAULT_IMAGE_PLACEHOLDER_RES_ID
     * qualifier; Koin throws if either has no definition.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DtoMapper<ContentItem, ListModel> = MobileListDataMapper(
        scope.get<Placeholders>(),
        scope.get<Int>(AmcnVideoPlayer.DEFAULT_IMAGE_PLACEHOLDER_RES_ID)
    )
}
