/*
 * Base for screen ViewModels that turns load outcomes into LiveData the view observes: loading
 * flags plus one-shot error, connection-error, token-refresh and toast events. Subclasses call
 * showLoading, then onDataLoaded or onDataNotAvailable, which classifies the failure and hides
 * loading. Loading flags use postValue and may be set from any thread, while the event streams use
 * setValue, so onDataNotAvailable and setErrorMessage must run on the main thread. The isReloaded
 * flag, set by reload, suppresses the next screen view event and is cleared by every outcome.
 */
package com.dravetec.core.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.auth.TokenRefreshException
import com.dravetec.core.exceptions.GenericAmcnException
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.ErrorDescriptionException
import com.dravetec.core.networking.exceptions.NetworkException
import com.dravetec.core.presentation.model.ErrorMessageModel
import com.dravetec.core.utils.SingleEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class BaseViewModel :
    AnalyticsViewModel(),
    KoinComponent {

    override var pageTypeAnalytics: String? = null

    /**
     * The mutable backing streams are public, so subclasses and other callers can push values
     * directly, not only through the show and hide helpers.
     */
    val _dataLoading = MutableLiveData<Boolean>()
    /**
     * Live data for dataLoading status for any given [BaseViewModel]
     */
    val dataLoading: LiveData<Boolean>
        get() = _dataLoading

    val _transparentLoading = MutableLiveData<Boolean>()
    /**
     * Live data for transparent loading status for any given [BaseViewModel]
     */
    val transparentLoading: LiveData<Boolean>
        get() = _transparentLoading
    /**
     * Live data for dataError status for any given [BaseViewModel]
     */
    val _dataError = MutableLiveData<SingleEvent<ErrorMessageModel>>()
    val dataError: LiveData<SingleEvent<ErrorMessageModel>>
        get() = _dataError
    /**
     * Live data for internet connection error for any given [BaseViewModel]
     */
    val _internetConnectionError = MutableLiveData<SingleEvent<Throwable>>()
    val internetConnectionError: LiveData<SingleEvent<Throwable>>
        get() = _internetConnectionError
    /**
     * Live data for toast message for any given [BaseViewModel]
     */
    val _toastMessage = MutableLiveData<SingleEvent<String>>()
    val toastMessage: LiveData<SingleEvent<String>>
        get() = _toastMessage

    /**
     * Live data for token refresh error for any given [BaseViewModel]
     */
    val _tokenRefreshError = MutableLiveData<SingleEvent<TokenRefreshException>>()
    val tokenRefreshException: LiveData<SingleEvent<TokenRefreshException>>
        get() = _tokenRefreshError

    val amcnResources: AmcnResources by inject()

    /**
     * True between reload and the next outcome. onDataLoaded passes it as skipEvent, so a reload
     * does not send a second screen view event.
     */
    var isReloaded = false

    /**
     * The checks run in order, so a TokenRefreshException is never treated as a connection error.
     * Only the direct cause is inspected, and for a CompositeException only its first inner
     * exception; anything unmatched becomes a generic error message.
     */
    open fun onDataNotAvailable(error: Throwable) {
        when {
            error is TokenRefreshException -> _tokenRefreshError.setValue(SingleEvent(error))
            error is NetworkException -> onConnectionError(error)
            error is UnknownHostException || error is SocketTimeoutException -> onConnectionError(error)

            error.cause is SocketTimeoutException ||
                (
                    error is io.reactivex.rxjava3.exceptions.CompositeException &&
                        error.exceptions[0] is UnknownHostException
                    ) -> {
                onConnectionError(error)
            }
            else -> onError(error)
        }
    }

    open fun reload() {
        isReloaded = true
    }

    /**
     * When the event is skipped after a reload, requestScreenViewEvent returns before storing
     * data.metadata, so the stored screen metadata stays the previous one.
     */
    open fun onDataLoaded(data: BaseAnalyticsModel) {
        hideLoading()
        requestScreenViewEvent(data.metadata, isReloaded)
        isReloaded = false
    }

    open fun isOfflineModeEnabled(): Boolean = false

    private fun onConnectionError(error: Throwable) {
        hideLoading()
        _internetConnectionError.setValue(SingleEvent(error))
        isReloaded = false
    }

    private fun onError(error: Throwable) {
        hideLoading()
        setErrorMessage(error)
        isReloaded = false
    }

    /**
     * postValue delivers later on the main thread, so a hide posted just before a setValue of an
     * error reaches observers after that error.
     */
    fun hideLoading() {
        _dataLoading.postValue(false)
    }

    fun hideTransparentLoading() {
        _transparentLoading.postValue(false)
    }

    fun showLoading() {
        _dataLoading.postValue(true)
    }

    fun showTransparentLoading() {
        _transparentLoading.postValue(true)
    }

    fun setErrorMessage(error: ErrorMessageModel) {
        _dataError.setValue(SingleEvent(error))
    }

    private fun setErrorMessage(error: Throwable) {
        showGenericErrorMessage(error)
    }

    /**
     * Posts a generic error message built from the given error.
     */
    private fun showGenericErrorMessage(error: Throwable) {
        // A GenericAmcnException uses its own message as the title, or an empty title when it has
        // none. An ErrorDescriptionException supplies both texts. Any other error gets the title
        // and message looked up by the companion keys.
        _dataError.setValue(
            when (error) {
                is GenericAmcnException -> {
                    SingleEvent(
                        ErrorMessageModel(
                            title = error.localizedMessage ?: "",
                            message = amcnResources.getTitleM15(STR_ERROR_MSG_MESSAGE),
                            throwable = error,
                        ),
                    )
                }
                is ErrorDescriptionException -> {
                    SingleEvent(
                        ErrorMessageModel(
                            title = error.description.title,
                            message = error.description.message,
                            throwable = error,
                        ),
                    )
                }
                else -> {
                    SingleEvent(
                        ErrorMessageModel(
                            title = amcnResources.getTitleM15(STR_ERROR_MSG_TITLE),
                            message = amcnResources.getTitleM15(STR_ERROR_MSG_MESSAGE),
                            throwable = error,
                        ),
                    )
                }
            },
        )
    }

    /**
     * Resource keys passed to amcnResources.getTitleM15 for the fallback error texts.
     */
    private companion object {
        private const val STR_ERROR_MSG_TITLE = "error_msg_title"
        private const val STR_ERROR_MSG_MESSAGE = "error_msg_message"
    }
}
