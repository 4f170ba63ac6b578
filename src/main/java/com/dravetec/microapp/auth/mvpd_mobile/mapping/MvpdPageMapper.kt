/*
 * Maps a PAGE content item to the AuthModel for MVPD sign-in. It finds the mvpd module and picks
 * two of its children by their preferredProvider flag, one for the preferred list and one for the
 * full list. It maps each child with MvpdListMapper. It then adds the module's title and
 * description as details, plus the page's analytics metadata.
 */
package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.microapp.auth.mvpd_mobile.model.AuthModel

/**
 * Maps Dynamic backend 'Page' model into [AuthModel] consumable by Android UI Layer.
 */
class MvpdPageMapper : DtoMapper<ContentItem,AuthModel>() {
    override fun fromDto(dto: ContentItem): AuthModel {
        // A non-page item throws, and so does a page with no mvpd module.
        if(dto.type != ContentType.PAGE.type) {
            throw RuntimeException("Module isn't Page!")
        }
        val mvpdModule = dto.findItem(MVPD)
            ?: throw RuntimeException(MVPD_ERROR_MSG)
        // Takes only the first child whose flag reads as true; a null flag or any string other
        // than "true" (case ignored) reads as false.
        val preferredProviderListContentItem = mvpdModule.children?.find {
            it.properties?.preferredProvider.toBoolean()
        }
        // Takes the first child whose flag is not true, so an unflagged child lands here.
        val allProviderListContentItem = mvpdModule.children?.find {
            !it.properties?.preferredProvider.toBoolean()
        }

        val details = DetailsModel(
            slot1 = TextModel(mvpdModule.properties?.textFields?.title),
            slot2 = TextModel(mvpdModule.properties?.textFields?.description)
        )

        val preferredListModel: ListModel? = MvpdListMapper().convertNullable(
            preferredProviderListContentItem
        )

        val allListModel : ListModel? = MvpdListMapper().convertNullable(
            allProviderListContentItem
        )

        // When the page has no metadata, an empty AnalyticsMetadataModel is used.
        return AuthModel(
            detailsModel = details,
            preferredProviders = preferredListModel,
            allProviders = allListModel,
            metadata = dto.properties?.metadata ?: AnalyticsMetadataModel()
        )
    }
    private companion object {
        /**
         * The key that findItem searches the page for.
         */
        const val MVPD = "mvpd"
        const val MVPD_ERROR_MSG = "No Mvpd module "
    }
}
