/*
 * A view model for a pop-up that gets its data source from Koin and republishes that source's
 * output as read-only LiveData. At construction it starts three jobs in viewModelScope. One
 * fetches the pop-up model once and logs an analytics screen if the model names one. Another
 * relays list models, and the third splits Result values into a message on success or an error on
 * failure. The jobs are cancelled along with viewModelScope.
 */
package com.dravetec.dialogs.pop_up

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.extensions.asLiveData
import com.dravetec.core.vm.AnalyticsViewModel
import com.dravetec.dialogs.pop_up.model.PopUpModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PopUpViewModel(
    private val nId: String,
    private val secondaryId: String?,
    providerType: PopUpType
) : AnalyticsViewModel(), KoinComponent {

    override val analytics: AnalyticsTracker by inject()
    /**
     * Resolved lazily with a qualifier built from providerType and with nId and secondaryId as
     * definition parameters; the first access happens in init, so a missing definition fails
     * during construction.
     */
    private val repository: PopUpDataSource by inject(named(providerType)) { parametersOf(nId, secondaryId) }

    private val _popUp = MutableLiveData<PopUpModel>()
    val popUp = _popUp.asLiveData
    private val _list = MutableLiveData<ListModel>()
    val list = _list.asLiveData
    private val _message = MutableLiveData<String?>()
    val message = _message.asLiveData
    private val _error = MutableLiveData<Throwable?>()
    val error = _error.asLiveData

    init {
        subscribeToData()
        subscribeToProgress()
        subscribeToList()
    }

    private fun subscribeToData() {
        viewModelScope.launch {
            // A null result posts nothing and logs no screen, leaving popUp without a value.
            repository.fetchState()?.run {
                getAnalyticsScreenName()?.let { analytics.logScreen(AnalyticsMetadataModel(screenName = it)) }
                _popUp.postValue(this)
            }
        }
    }

    private fun subscribeToList() {
        repository.observeItems()
            .flowOn(Dispatchers.IO)
            .onEach { _list.postValue(it) }
            .launchIn(viewModelScope)
    }

    private fun subscribeToProgress() {
        repository.observeResults()
            .flowOn(Dispatchers.IO)
            .onEach {
                // A success posts getOrNull, which can be null if the success value itself is
                // null; a failure posts its exception to error and leaves message unchanged.
                if (it.isSuccess) {
                    _message.postValue(it.getOrNull())
                } else {
                    _error.postValue(it.exceptionOrNull())
                }
            }
            .launchIn(viewModelScope)
    }
}
