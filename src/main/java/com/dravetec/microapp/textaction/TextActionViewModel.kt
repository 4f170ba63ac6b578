/*
 * Loads content for the navigation target when created and on each reload, maps it to a screen
 * model, and publishes the texts and button groups through LiveData. The first button group then
 * picks where a status of 0 or 1 comes from: a stored preference flow or the analytics tracking
 * flag. Button clicks write preferences, send screen events through analytics, or clear viewing
 * history and report the result as a toast event. Loads run on RxJava, with the work on IO, the
 * mapping on computation and the delivery on the main thread. Preference values are collected by a
 * coroutine in viewModelScope.
 */
package com.dravetec.microapp.textaction

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.SingleEvent
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.usecase.recently_watched.ClearRecentlyWatchedUseCase
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.textaction.di.TextActionKoinComponent
import com.dravetec.microapp.textaction.model.ButtonModel2
import com.dravetec.microapp.textaction.model.TextActionModel
import com.dravetec.microapp.textaction.model.TextActionTexts
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.inject

/**
 * navigation supplies the content URL, id and screen name used for every load.
 */
internal class TextActionViewModel(private val navigation: ScreenNavigation) :
        BaseViewModel(),
        TextActionKoinComponent {

    override val analytics: AnalyticsTracker by inject()
    // BaseViewModel's own KoinComponent lookup is the global Koin: this screen's one is TextActionKoinComponent's.
    override fun getKoin(): Koin = super<TextActionKoinComponent>.getKoin()
    private val configRepository: PreferencesRepository by inject()

    private val mapper: DtoMapper<ContentItem, TextActionModel> by inject()
    val loadContentUseCase: LoadContentUseCase by inject()
    private val clearRecentlyWatchedUseCase: ClearRecentlyWatchedUseCase by inject()

    private val mutableButtonGroups = MutableLiveData<List<ButtonModel2>>()
    val buttonGroups: LiveData<List<ButtonModel2>> = mutableButtonGroups

    /**
     * Starts at -1, which no branch in this class writes, so -1 means no click or button group has
     * set the status yet.
     */
    private val mutableNielsenStatus = MutableLiveData(-1)
    val nielsenStatus: LiveData<Int> = mutableNielsenStatus

    private val mutableContent = MutableLiveData<TextActionTexts>()
    val content: LiveData<TextActionTexts> = mutableContent

    /**
     * Holds the current load so that a reload can dispose of it before starting another.
     */
    private var disposable: Disposable? = null

    private var prefJob: Job? = null

    init {
        loadContent()
    }

    fun onButtonClicked(name: String) {
        AppLogger.debug(javaClass.simpleName, "button clicked: $name")
        // Names not listed here are logged and otherwise ignored.
        when (name) {
            "closed_captions_off" -> configRepository.setValue("closed_captions", false)
            "closed_captions_on" -> configRepository.setValue("closed_captions", true)
            "advertising_share" -> {
                // Sharing writes both the boolean flag and the consent string, and opting out
                // writes the opposite pair.
                configRepository.setValue("advertising", true)
                configRepository.setValue("ccpa_consent", "passData")
            }
            "advertising_opt_out" -> {
                configRepository.setValue("advertising", false)
                configRepository.setValue("ccpa_consent", "doNotPassData")
            }
            "nielsen_opt_in" -> {
                analytics.trackScreen("nielsenappsdk://0")

                mutableNielsenStatus.value = 0
            }
            "nielsen_opt_out" -> {
                analytics.trackScreen("nielsenappsdk://1")

                mutableNielsenStatus.value = 1
            }
            "clear_view_history" -> clearViewHistory()
        }
    }

    private fun clearViewHistory() {
        // The clear runs on IO, but both callbacks run on the main thread, because a LiveData
        // value may only be set there.
        disposeOnCleared(
                        clearRecentlyWatchedUseCase.execute(
                                ClearRecentlyWatchedUseCase.ClearRecentlyWatchedParams()
                        )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            _toastMessage.value = SingleEvent("View History was cleared")
                        },
                        {
                            _toastMessage.value = SingleEvent("Error while clearing View History")
                        }
                )
    }

    /**
     * The cast succeeds for what loadContent delivers, since the mapper produces TextActionModel;
     * any other model type would throw ClassCastException.
     */
    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)
        (data as TextActionModel).also { model ->
            mutableContent.value = TextActionTexts(
                    model.title,
                    model.subhead,
                    model.largeText,
                    model.smallText
            )
            mutableButtonGroups.value = model.buttonModels
            // Runs after the button groups are set, because handleButtonGroups reads them back
            // from mutableButtonGroups.
            handleButtonGroups()
        }
    }

    /**
     * Example: the advertising group named "advertising_share" with true stored gives 0, and with
     * false stored gives 1. A group with any other name gives 1 whatever is stored.
     */
    private fun observeBoolPrefValue(
            buttonName: String,
            prefKey: String,
            prefValue: String,
            defaultValue: Boolean
    ) {
        val flow = configRepository.getValueFlow(prefKey, defaultValue)
        // The collector lives until the view model scope ends or the next call replaces it, so
        // a reload leaves one collector on the key.
        prefJob?.cancel()
        prefJob = viewModelScope.launch {
            flow.collect { storedValue ->
                // 0 selects the "on" button when the stored flag is set, otherwise 1
                mutableNielsenStatus.value = if (storedValue == true && buttonName == prefValue) 0 else 1
            }
        }
    }

    private fun handleButtonGroups() {
        // Only the first group is inspected. With no groups, or fewer than two, the status keeps
        // its previous value, which is -1 on first load.
        mutableButtonGroups.value?.let { buttonGroups ->
            if (buttonGroups.size < 2) return

            val buttonGroup = buttonGroups[0]
            when (buttonGroup.value) {
                "advertising" ->
                        observeBoolPrefValue(
                                buttonGroup.name,
                                "advertising",
                                "advertising_share",
                                true
                        )
                "closed_captions" ->
                        observeBoolPrefValue(
                                buttonGroup.name,
                                "closed_captions",
                                "closed_captions_on",
                                false
                        )
                "nielsen" ->
                        mutableNielsenStatus.value = if (analytics.isTrackingEnabled() == true) 1 else 0
                else -> AppLogger.debug(javaClass.simpleName, "Unknown button group")
            }
        }
    }

    override fun reload() {
        // The base class reload runs first, then a fresh content load replaces any load still in
        // flight.
        super.reload()
        loadContent()
    }

    private fun loadContent() {
        showLoading()
        // Disposing first means only the latest request can call onDataLoaded or
        // onDataNotAvailable.
        safelyDispose(disposable)
        val params =
                LoadContentUseCase.ContentParams.ofContentUrl(
                        navigation.contentUrl,
                        navigation.contentId,
                        navigation.screenName
                )

        // Both fetch and mapping errors reach onDataNotAvailable. Results reach onDataLoaded on
        // the main thread.
        disposable = disposeOnCleared(loadContentUseCase.execute(params))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { mapper.convert(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onDataLoaded, ::onDataNotAvailable)
    }

    companion object
}
