/*
 * Drives the live TV screen by loading content for its navigation target when it is created,
 * converting it with the injected mapper and publishing the CTA and list through LiveData. Each
 * successful load schedules a one-shot reload on a Timer, so refreshes repeat for as long as loads
 * keep succeeding. A failed load goes to onDataNotAvailable and schedules nothing. onCleared
 * cancels the timer and sets it to null, after which scheduling only logs an error.
 */
package com.dravetec.microapp.livetv

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.extensions.asLiveData
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.livetv.di.LiveTvComponent
import com.dravetec.microapp.livetv.model.LiveTvModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.Koin
import org.koin.core.component.inject
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class LiveTvViewModel(
    private val navigation: ScreenNavigation,
) : BaseViewModel(), LiveTvComponent {

    override val analytics: AnalyticsTracker by inject()
    // BaseViewModel's own KoinComponent lookup is the global Koin: this screen's one is LiveTvComponent's.
    override fun getKoin(): Koin = super<LiveTvComponent>.getKoin()

    val loadContentUseCase: LoadContentUseCase by inject()
    private val mapper: DtoMapper<ContentItem, LiveTvModel> by inject()

    private val mutableListData = MutableLiveData<ListModel>()
    val listData: LiveData<ListModel> = mutableListData.asLiveData

    private val mutableCtaData = MutableLiveData<CtaModel>()
    val ctaData: LiveData<CtaModel> = mutableCtaData.asLiveData

    private var loadDisposable: Disposable? = null
    /**
     * 30 minutes is 1,800,000 ms, used as the delay of each one-shot refresh rather than as a
     * fixed period.
     */
    private val refreshIntervalMillis = TimeUnit.MINUTES.toMillis(30) // 30 mins

    /**
     * Recomputed each time onDataLoaded posts a list; ctaData has no effect on it.
     */
    val emptyState: LiveData<Boolean> = mutableListData.map {
        // Empty when there is no list model or it has no cards
        it?.cardModels.isNullOrEmpty()
    }

    /**
     * Created up front so the first successful load can schedule on it; onCleared sets it to null.
     */
    private var refreshTimer: Timer? = Timer()

    init {
        loadContent(navigation)
    }

    private fun loadContent(screenNavigation: ScreenNavigation) {
        showLoading()
        // Reload and the timer both re-enter here, so the previous load's subscription is handed
        // to safelyDispose before a new one starts.
        safelyDispose(loadDisposable)

        loadDisposable = disposeOnCleared(
            loadContentUseCase
                .execute(
                    LoadContentUseCase.ContentParams.ofContentUrl(
                        contentUrl = screenNavigation.contentUrl,
                        contentId = screenNavigation.contentId,
                        screenName = screenNavigation.screenName,
                    ),
                ),
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { mapper.convert(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onDataLoaded(it)
                    // Scheduling happens only after the data is published, so the error path
                    // leaves no pending refresh.
                    scheduleRefresh()
                },
                ::onDataNotAvailable,
            )
    }

    // Reloads the screen once the refresh interval has passed
    private fun scheduleRefresh() {
        // A cancelled java.util.Timer throws IllegalStateException when scheduled, so nulling it
        // in onCleared turns a late schedule into this logged error.
        if (refreshTimer != null) {
            refreshTimer?.schedule(object : TimerTask() {
                // Runs on the Timer's own background thread, not the main thread.
                override fun run() {
                    val tag = TimerTask::class.java.simpleName
                    AppLogger.debug(tag, ":: refresh live tv screen every $refreshIntervalMillis with ${navigation.contentUrl} URL")
                    loadContent(navigation)
                }
            }, refreshIntervalMillis)
        } else {
            val tag = LiveTvViewModel::class.java.simpleName
            AppLogger.error(tag, ":: timer is null, need to instantiate it first before using")
        }
    }

    override fun onCleared() {
        super.onCleared()
        val tag = LiveTvViewModel::class.java.simpleName
        AppLogger.debug(tag, ":: refresh screen timer has been canceled")
        refreshTimer?.cancel()
        refreshTimer = null
    }

    /**
     * Reloads the same navigation target, and a successful reload schedules a further refresh of
     * its own.
     */
    override fun reload() {
        super.reload()
        loadContent(navigation)
    }

    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)

        // The cast holds for loads from loadContent, whose mapper yields LiveTvModel; any other
        // BaseAnalyticsModel would throw ClassCastException.
        val model = data as LiveTvModel
        mutableCtaData.value = model.cta
        mutableListData.value = model.list
    }
}
