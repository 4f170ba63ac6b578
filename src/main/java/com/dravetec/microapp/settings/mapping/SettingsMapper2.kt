/*
 * Turns a settings content module into a SettingsModel. It picks the module's LIST child, dropping
 * entries that open "downloads_settings" when downloads are unavailable, and turns that list's
 * children into cards with a mapper chosen by the configured style. AUTH children are handed to
 * SettingsMapper, and a storage usage bar is built from disk byte counts. StorageInfo,
 * AmcnResources and Context come from Koin injection and are first read inside fromDto. The
 * module's analytics metadata is passed down so the list and its cards can merge it with their
 * own.
 */
package com.dravetec.microapp.settings.mapping

import android.content.Context
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.base.utils.LayoutStyler
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.sections_bar.model.SectionModel
import com.dravetec.components.sections_bar.model.SectionsBarModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.environment.StorageInfo
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.message.AmcnResources
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.microapp.ResourceIds
import com.dravetec.microapp.settings.SettingsItemStyle
import com.dravetec.microapp.settings.di.SettingsComponent
import com.dravetec.microapp.settings.model.SettingsModel
import org.koin.core.component.inject

internal class SettingsMapper2(
    private val mode: SettingsItemStyle,
) : DtoMapper<SettingsMapper2.Source, SettingsModel>(), SettingsComponent {

    /**
     * Input pair: the settings module and whether its downloads entry should be kept.
     */
    data class Source(
        val module: ContentItem,
        val isDownloadsAvailable: Boolean,
    )

    private val environment: StorageInfo by inject()
    private val resources: AmcnResources by inject()
    private val context: Context by inject()

    override fun Source.fromDto(): SettingsModel {
        val signOut = SignOutDialogMapper().convert(module)

        /**
         * Type match ignores case; if the module has no children this stays null and the auth
         * models fall back to an empty list below.
         */
        val authModules = module.children?.filter {
            it.type?.equals(ContentType.AUTH.type, ignoreCase = true) == true
        }

        /**
         * Only the first LIST-typed child is used. When downloads are unavailable it is replaced
         * by a filtered copy.
         */
        val contentList = if (isDownloadsAvailable) {
            module.childOfType(ContentType.LIST.type)
        } else {
            withoutDownloadsSection(module.childOfType(ContentType.LIST.type))
        }
        /**
         * A module without metadata gets an empty model, so card metadata always has a parent to
         * merge with.
         */
        val parentMetadata = module.properties?.metadata ?: AnalyticsMetadataModel()
        val metadata = AnalyticsMetadataModel(contentList?.properties?.metadata, parentMetadata)

        /**
         * EXTENDED uses SettingsCardMapper, SELECTABLE uses TextCardMapper, and every other style
         * uses TextCardMapper2.
         */
        val contentMapper = when (mode) {
            SettingsItemStyle.EXTENDED -> SettingsCardMapper(metadata)
            SettingsItemStyle.SELECTABLE -> TextCardMapper(metadata)
            else -> TextCardMapper2(metadata)
        }

        /**
         * With no content list, layout comes from null properties, cards are empty and the
         * separator flag is false; selectable mode is set only for the SELECTABLE style.
         */
        val listModel = ListModel(
            mode = LayoutStyler.listTypeFor(contentList?.properties?.mode),
            orientation = LayoutStyler.orientationFor(contentList?.properties?.orientation),
            cardType = resolveCardType(contentList),
            cardModels = contentMapper.convertNullableList(contentList?.children) ?: emptyList(),
            isSelectableMode = mode == SettingsItemStyle.SELECTABLE,
            drawSeparatorOnTop = contentList?.properties?.isDrawListSeparatorOnTop ?: false,
        )

        return SettingsModel(
            title = module.properties?.textFields?.title,
            signOutConfirmationDialog = signOut,
            mvpdAuthModels = SettingsMapper(parentMetadata).convertNullableList(authModules) ?: emptyList(),
            style = module.properties?.style,
            sectionsBarModel = createSectionsBarModel(),
            image = ImageModel(module.properties?.images?.image),
            metadata = parentMetadata,
            listModel = listModel,
            pageType = module.properties?.pageType,
        )
    }

    /**
     * Works on a mutable copy of the children and returns a copied module, so the input item is
     * not edited. A null module yields null, and null children stay null.
     */
    private fun withoutDownloadsSection(module: ContentItem?): ContentItem? {
        val children = module?.children?.toMutableList()
        children?.let { list ->
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                // Exact, case-sensitive match; children with no navigation type never match and
                // are kept.
                if (iterator.next().properties?.navigation?.microAppType.equals("downloads_settings")) {
                    iterator.remove()
                }
            }
        }
        return module?.copy(children = children)
    }

    /**
     * The card type for the whole list comes from the first child's layout alone; an empty list
     * resolves from a null layout.
     */
    private fun resolveCardType(module: ContentItem?): BaseListComponent.CardType {
        val firstChild = module?.children?.firstOrNull()
        val cardType = ListCardType.resolveCardType(firstChild?.properties?.layout).cardType

        return when (cardType) {
            is BaseListComponent.CardType.TextCard -> {
                // Text cards are the only type forced to override width.
                cardType.copy(overrideWidth = true)
            }

            else -> cardType
        }
    }

    private fun createSectionsBarModel(): SectionsBarModel {
        val totalBytes = environment.getTotalDiskBytes()
        val takenBytes = environment.getUsedDiskBytes()
        val thisAppBytes = environment.getAppStorageBytes()

        // Multiplying by 100f makes the math floating point, so small shares aren't truncated.
        // Example: total 200, used 120, app 20 gives other 50, app 10, free 40.
        val otherPercentage = ((takenBytes - thisAppBytes) * 100f / totalBytes)
        val thisAppPercentage = ((thisAppBytes * 100f) / totalBytes)
        val freePercentage = (100 - otherPercentage - thisAppPercentage)

        // Titles from remote resources win; bundled strings are the fallback.
        val onThisDeviceTitle = resources.getTitle("on_this_device")
            ?: context.getString(ResourceIds.on_this_device)
        val otherTitle = resources.getTitle("other")
            ?: context.getString(ResourceIds.other)
        val thisAppTitle = resources.getTitle("this_app")
            ?: context.getString(ResourceIds.this_app)
        val freeTitle = resources.getTitle("free")
            ?: context.getString(ResourceIds.free)

        // Sections are given in the order other, this app, free.
        return SectionsBarModel(
            onThisDeviceTitle,
            SectionModel(otherTitle, otherPercentage),
            SectionModel(thisAppTitle, thisAppPercentage),
            SectionModel(freeTitle, freePercentage),
        )
    }

    companion object
}
