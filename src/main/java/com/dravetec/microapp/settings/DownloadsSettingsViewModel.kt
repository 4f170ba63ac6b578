/*
 * Builds a downloads or video-quality settings screen from a JSON manifest in the app assets,
 * fills in the user's saved download preferences, and publishes the result as LiveData state. On
 * creation it starts listening to the settings event bus and starts loading. Loading runs on the
 * injected dispatcher: it reads the access token for the subscriber flag, picks a manifest by the
 * screen url, converts it with the injected mapper, edits the cards in place, and then posts the
 * model through onDataLoaded. Injected dependencies are resolved from the Koin instance that
 * SettingsComponent returns.
 */
package com.dravetec.microapp.settings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.CardAction
import com.dravetec.components.card.model.ToggleCardModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.extensions.asLiveData
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.SingleEvent
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.usecase.GetAccessTokenUseCase
import com.dravetec.libraries.content_compiler.data.mappers.remote.ModuleMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerModule
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.settings.di.SettingsComponent
import com.dravetec.microapp.settings.eventbus.SettingsEventBus
import com.dravetec.microapp.settings.mapping.SettingsMapper2
import com.dravetec.microapp.settings.model.SettingsModel
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

@Instrumented
class DownloadsSettingsViewModel(
    private val navigation: ScreenNavigation,
    private val mode: SettingsItemStyle,
) : BaseViewModel(), SettingsComponent {
    /**
     * Assigned once in init by observeSettingsEvents. Reading it before then would throw, because
     * it is lateinit.
     */
    private lateinit var disposable: Disposable

    override val analytics: AnalyticsTracker by inject()
    // BaseViewModel's own KoinComponent lookup is the global Koin: this screen's one is SettingsComponent's.
    override fun getKoin(): Koin = super<SettingsComponent>.getKoin()
    private val context: Context by inject()
    val downloads: DownloadRepository<ContentItem> by inject()
    val coroutineDispatcher: CoroutineDispatcher by inject()
    private val loadContentUseCase: LoadContentUseCase by inject()
    private val useCase: GetAccessTokenUseCase by inject()
    /**
     * Resolved lazily on first use during loading, with this screen's mode passed as a Koin
     * parameter.
     */
    private val mapper: DtoMapper<SettingsMapper2.Source, SettingsModel> by inject { parametersOf(mode) }

    private val eventBus: SettingsEventBus by inject()

    /**
     * Written with postValue because loading runs on the injected dispatcher rather than the main
     * thread.
     */
    private val mutableState: MutableLiveData<SettingsModel> = MutableLiveData()
    val state: LiveData<SettingsModel> = mutableState.asLiveData

    private val mutableEvent: MutableLiveData<SingleEvent<Unit>> = MutableLiveData()
    val event: LiveData<SingleEvent<Unit>> = mutableEvent.asLiveData

    /**
     * Observation is set up before loading starts. Both steps run after all property initializers,
     * so the LiveData fields already exist.
     */
    init {
        observeSettingsEvents()
        loadMockedSettings()
    }

    /**
     * A null argument counts as enabled: null leads to setDownloadsEnabled(true).
     */
    fun setDownloadsWifiOnly(wifiOnly: Boolean?) = downloads.setDownloadsEnabled(wifiOnly ?: true)

    private fun observeSettingsEvents() {
        // LiveData.setValue must run on the main thread, hence observeOn. The event's payload is
        // discarded, so each bus event becomes one SingleEvent(Unit).
        disposable = disposeOnCleared(eventBus.events)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { event -> mutableEvent.value = SingleEvent(Unit) }
    }

    override fun isOfflineModeEnabled(): Boolean = downloads.isDownloading()

    private suspend fun fetchWifiOnlyValue(data: SettingsModel) {
            data.listModel.cardModels.forEach { model ->
                if (model.selectionState?.selectionGroup.equals("wifi_only")) {
                    // The stored value is written back through setDownloadsWifiOnly before it is
                    // shown on the card.
                    val wifiOnlyValue = downloads.isDownloadAllowed()
                    setDownloadsWifiOnly(wifiOnlyValue)
                    model.selectionState?.selected = wifiOnlyValue
                    // Any card in the "wifi_only" group must be a ToggleCardModel, or this cast
                    // throws ClassCastException.
                    val toggleCardModel = model as ToggleCardModel
                    toggleCardModel.toggleClickable = true
                    // The toggle mirrors the selection state and falls back to unchecked when
                    // there is none.
                    toggleCardModel.toggleModel.isChecked = toggleCardModel.selectionState?.selected ?: false
                }
            }
    }

    private suspend fun fetchSelectedVideoQualityValue(data: SettingsModel) {
        data.listModel.cardModels.forEach { model ->
            if (model.selectionState?.selectionGroup.equals("video_quality")) {
                val videoQualityValue = model.selectionState?.selectionName
                // A card is selected only when its selectionName equals the stored statistics key.
                // Other cards keep whatever selection the manifest gave them.
                if(videoQualityValue.equals(downloads.getDownloadStatistics().key)){
                    model.selectionState?.selected = true
                }
            }
        }
    }

    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)
        // The safe cast posts null for any model that is not a SettingsModel.
        mutableState.postValue(data as? SettingsModel)
    }

    override fun reload() = loadMockedSettings()

    // The "delete all" card is only shown while there is at least one download
    private suspend fun handleDeleteAllAvailability(data: SettingsModel) {
        // A count of zero or less hides the delete cards. For example, with 0 downloads, the cards
        // [toggle, quality, delete] become [toggle, quality].
        if(downloads.getDownloadCount() <= 0) {
            val withoutDeleteCards = withoutDeleteCards(data)
            onDataLoaded(withoutDeleteCards)
        } else{
            onDataLoaded(data)
        }
    }

    private fun readAssetFile(fileName: String): String? {
        try {
            val inputStream: InputStream = context.assets.open(fileName)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            // The asset bytes are decoded as UTF-8.
            return String(buffer, Charset.forName("UTF-8"))
        } catch (e: IOException) {
            e.printStackTrace()
            // On an IOException the stack trace is printed and null is returned. The caller then
            // falls back to an empty string.
            return null
        }
    }

    private fun loadContentModule(fileName: String): ContentItem {
        val manifest = readAssetFile(fileName) ?: ""
        val contentFromMockManifest =
            GsonInstrumentation.fromJson(Gson(), manifest, ContentCompilerModule::class.java)
        return ModuleMapper(false).convert(contentFromMockManifest)
    }


    // Builds the screen from a manifest bundled in the assets, chosen by the opened screen's url
    private fun loadMockedSettings() {
        showLoading()
        viewModelScope.launch(coroutineDispatcher) {
            // first() suspends until the token flow emits once, then stops collecting.
            val token = useCase.observeAccessToken(Unit).first()
            val isSubscriber = token.isAmcPlus()
            // Any url that does not contain "downloads_settings" falls through to the
            // video-quality manifest.
            if(navigation.contentUrl.contains("downloads_settings")){
                val moduleRoot = loadContentModule("downloads_settings_manifest.json")
                val data = mapper.convert(SettingsMapper2.Source(moduleRoot, isSubscriber))
                mapLayoutWithSavedSettingsData(data)
            }else{
                val moduleRoot = loadContentModule("video_quality_manifest.json")
                val data = mapper.convert(SettingsMapper2.Source(moduleRoot, isSubscriber))
                mapLayoutWithSavedSettingsData(data)
            }

            hideLoading()
        }
    }
    /**
     * The in-place card edits must come before handleDeleteAllAvailability. withoutDeleteCards
     * reuses the same card objects, so the edits carry over into the filtered copy.
     */
    private suspend fun mapLayoutWithSavedSettingsData(data: SettingsModel) {
        fetchWifiOnlyValue(data)
        fetchSelectedVideoQualityValue(data)
        handleDeleteAllAvailability(data)
    }

    /**
     * Only the list and its wrapper models are copied; the card objects that are kept are shared
     * with the input. Cards whose cardMeta equals CardAction.DELETE are dropped.
     */
    private fun withoutDeleteCards(data: SettingsModel): SettingsModel {
        val modifiedCardModels = arrayListOf<BaseMobileCardModel>()
        data.listModel.cardModels.forEach { cardModel ->
            if (cardModel.cardMeta != CardAction.DELETE) modifiedCardModels.add(cardModel)
        }
        val modifiedListModel = data.listModel.copy(cardModels = modifiedCardModels)
        return data.copy(listModel = modifiedListModel)
    }


    companion object
}
