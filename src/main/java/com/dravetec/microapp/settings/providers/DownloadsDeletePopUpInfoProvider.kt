/*
 * Supplies the content of a downloads pop-up: a two-card options list plus the pop-up's title and
 * subtitle. observeItems starts a coroutine that builds both cards and emits them into a shared
 * flow, which it returns at once, before the list arrives. Each text prefers a title from the
 * injected resources and falls back to a local string resource when that lookup gives null.
 * fetchState builds the header the same way.
 */
package com.dravetec.microapp.settings.providers

import android.content.Context
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.card.model.ParcelableCommand
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.eventbus.OpenCommandBus
import com.dravetec.core.message.AmcnResources
import com.dravetec.dialogs.pop_up.PopUpDataSource
import com.dravetec.dialogs.pop_up.model.PopUpModel
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.ResourceIds
import com.dravetec.microapp.settings.di.SettingsComponent
import com.dravetec.microapp.settings.eventbus.SettingsEventBus
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class DownloadsDeletePopUpInfoProvider : PopUpDataSource, SettingsComponent {
    private val resources: AmcnResources by inject()
    private val downloads: DownloadRepository<ContentItem> by inject()
    private val context: Context by inject()
    /**
     * With replay = 1 and DROP_OLDEST, tryEmit always succeeds, and a collector that subscribes
     * after the emission still gets the latest list.
     */
    private val listFlow =
        MutableSharedFlow<ListModel>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Every call launches a new coroutine and re-emits a freshly built list into the same shared
     * flow, replacing the replayed value.
     */
    override fun observeItems(): Flow<ListModel> {
        // The download count is loaded by a suspend call, so the list is emitted asynchronously.
        GlobalScope.launch {
            val viewDownloads = resources.getTitle("settings_view_downloads") ?: context.getString(ResourceIds.settings_view_downloads)
            val viewDownloadsModel = OptionCardModel(
                cardTitle = TextModel(text = viewDownloads),
                cardIconEnd = IconModel(iconName = "arrow_right", maxHeight = 14),
                command = ViewDownloadsCommand(),
            )

            val deleteTitle = resources.getTitle("delete") ?: context.getString(ResourceIds.delete)
            // The count is read once per observeItems call, so the label stays as built until
            // observeItems is called again.
            val count = downloads.getDownloadCount()
            val downloadsTitle = resources.getTitle("downloads") ?: context.getString(ResourceIds.downloads)
            // For example, "Delete", 3 and "downloads" give "Delete 3 downloads".
            val title = "$deleteTitle $count $downloadsTitle"
            val deleteAll = OptionCardModel(
                cardTitle = TextModel(text = title),
                cardIconEnd = IconModel(iconName = "delete", maxHeight = 14),
                command = DeleteAllCommand(),
            )

            // The list always holds the view card first and the delete card second.
            listFlow.tryEmit(
                value =
                    ListModel(
                        cardModels = listOf(viewDownloadsModel, deleteAll),
                        cardType = BaseListComponent.CardType.OptionsCard,
                    ),
            )
        }

        return listFlow
    }

    /**
     * No results are produced, so collectors see an empty flow that completes at once.
     */
    override fun observeResults(): Flow<Result<String>> {
        return emptyFlow()
    }

    override suspend fun fetchState(): PopUpModel {
        val delete = resources.getTitle("delete") ?: context.getString(ResourceIds.delete)
        val downloads = resources.getTitle("downloads") ?: context.getString(ResourceIds.downloads)
        // Unlike the card label, this title has no count, e.g. "Delete Downloads".
        val title = "$delete $downloads"
        val subtitle = resources.getTitle("settings_delete_downloads_status") ?: context.getString(ResourceIds.settings_delete_downloads_status)

        return PopUpModel(
            title,
            null,
            null,
            subtitle,
            "settings-downloads-delete-all-downloads",
        )
    }

    class ViewDownloadsCommand : ParcelableCommand(true), SettingsComponent {
        private val eventBus: OpenCommandBus by inject()
    }

    class DeleteAllCommand : ParcelableCommand(true), SettingsComponent {
        private val eventBus: SettingsEventBus by inject()
        private val downloads: DownloadRepository<ContentItem> by inject()
    }
}
