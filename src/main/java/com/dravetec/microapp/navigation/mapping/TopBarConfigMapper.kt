/*
 * Builds the top bar model from a content item, adding the default channel logo, a sign-in action
 * label and the given items unchanged.
 */
package com.dravetec.microapp.navigation.mapping

import android.content.Context
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.topBar.model.TopBarItem
import com.dravetec.components.topBar.model.TopBarModel
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.message.AmcnResources
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.R
import com.dravetec.microapp.navigation.di.NavigationComponent
import org.koin.core.component.get
import org.koin.core.component.inject

internal class TopBarConfigMapper(private val topBarItems: List<TopBarItem>) :
    DtoMapper<ContentItem, TopBarModel>(),
    NavigationComponent {

    /**
     * Koin resolves the context eagerly when the mapper is constructed, while the two injected
     * fields resolve on first use, so Koin must be started before construction.
     */
    private val context: Context = get()
    private val amcnResources: AmcnResources by inject()
    private val localAppConfig: LocalAppConfig by inject()

    override fun fromDto(dto: ContentItem): TopBarModel {
        // A null remote title falls back to the bundled string resource.
        val title = amcnResources.getTitle("navigation_label_sign_in")
            ?: context.getString(R.string.navigation_label_sign_in)
        return TopBarModel(
            channelLogoImage = localAppConfig.defaultChannelLogoResId,
            showLogoInTopBar = dto.properties?.showLogoInTopBar ?: false,
            actionTextModel = TextModel(text = title),
            items = topBarItems
        )
    }
}
