/*
 * Loads the content described by a ScreenNavigation, maps it into a ListModel and exposes it as
 * LiveData with an error flag and message. Loading starts in init, so building the view model
 * through its factory starts the request, and reload repeats it. The request runs on the io
 * scheduler, mapping runs on the computation scheduler, and results reach the main thread, where
 * showContent or onDataNotAvailable update state. A token refresh failure is sent as a single
 * event instead of setting the error flag.
 */
package com.dravetec.microapp.genre.list

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.auth.TokenRefreshException
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.SingleEvent
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase.ContentParams
import com.dravetec.microapp.genre.di.GenreComponent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.Koin
import org.koin.core.component.inject
import org.koin.core.qualifier.named

public class GenreListViewModel(
    public val navigation: ScreenNavigation,
) : BaseViewModel(), GenreComponent {

    override val analytics: AnalyticsTracker by inject()
    // BaseViewModel's own KoinComponent lookup is the global Koin: this screen's one is GenreComponent's.
    override fun getKoin(): Koin = super<GenreComponent>.getKoin()
    public val loadContentUseCase: LoadContentUseCase by inject()
    private val mapper: DtoMapper<ContentItem, ListModel> by inject(named<ListModel>())

    /**
     * Has no value until the first successful load, so observers get nothing before then.
     */
    private val mutableListData = MutableLiveData<ListModel>()
    public val listData: LiveData<ListModel> = mutableListData

    /**
     * Starts false, so the error group stays hidden while the first load runs.
     */
    private val mutableErrorState = MutableLiveData(false)
    public val errorState: LiveData<Boolean> = mutableErrorState
    public var errorMessage: String = ""

    init {
        loadContent()
    }

    @SuppressLint("CheckResult")
    private fun loadContent() {
        showLoading()
        // Reset before each load, so a reload hides the error group until it fails again.
        mutableErrorState.value = false
        disposeOnCleared(loadContentUseCase.execute(
            params = ContentParams.ofContentUrl(
                contentUrl = navigation.contentUrl,
                contentId = navigation.contentId,
                screenName = navigation.screenName,
            ),
        ))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { mapper.convert(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                // onNext: push the mapped list on UI
                { showContent(it) },
                { // onError: Notify caller about failure
                    AppLogger.error(
                        GenreListViewModel::class.java.simpleName,
                        "::list loading failed: ${it.localizedMessage}",
                    )
                    // Runs on the main thread, so it can set LiveData values directly.
                    onDataNotAvailable(it)
                },
            )
    }

    private fun showContent(listModel: ListModel) {
        // The loading indicator is hidden before the list is published.
        hideLoading()
        mutableListData.value = listModel
    }

    override fun onDataNotAvailable(error: Throwable) {
        // In this branch the loading indicator stays up and errorState is unchanged; the token
        // refresh event is the only signal.
        if (error is TokenRefreshException) {
            _tokenRefreshError.value = SingleEvent(error)
        } else {
            hideLoading()
            // Set before errorState, because setting the LiveData value notifies active observers
            // at once, and the fragment's observer reads errorMessage then.
            errorMessage = error.localizedMessage ?: error.toString()
            mutableErrorState.value = true
        }
    }

    override fun reload() {
        // Repeats the whole load with the same navigation parameters.
        loadContent()
    }

    public class ViewModelFactory(
        private val navigation: ScreenNavigation,
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is never checked: the factory always builds a GenreListViewModel, so it only
         * suits requests for that class.
         */
        @Suppress("UNCHECKED_CAST")
        public override fun <T : ViewModel> create(modelClass: Class<T>): T =
            GenreListViewModel(navigation) as T
    }
}
