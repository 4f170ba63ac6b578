/*
 * Runs a provider sign-in screen. On creation it loads a content layout and the provider list
 * together, merges them into an AuthModel and publishes its details, preferred-provider cards and
 * alphabetized all-provider text cards through LiveData. loadMvpdData can be called again: it
 * disposes the previous subscription before starting a new one. The view observes the search text
 * and a one-shot loading event, and filters text cards with cardFilter. startAuth signs in with a
 * provider id in a coroutine and reports success or failure.
 */
package com.dravetec.microapp.auth.mvpd_mobile.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.ActionType
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.SingleEvent
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.usecase.mvpd.GetMvpdListUseCase
import com.dravetec.libraries.auth.core.base.exception.GenericAuthException
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.auth.mvpd_mobile.di.MvpdMobileKoinComponent
import com.dravetec.microapp.auth.mvpd_mobile.domain.MvpdSignInUseCase
import com.dravetec.microapp.auth.mvpd_mobile.mapping.MvpdCardMapper
import com.dravetec.microapp.auth.mvpd_mobile.mapping.MvpdTextCardMapper
import com.dravetec.microapp.auth.mvpd_mobile.model.AuthModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.core.Koin
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * navigation supplies the content URL, content id and screen name that combineLayouts passes to
 * the layout load.
 */
class AuthorizationViewModel(private val navigation: ScreenNavigation) : BaseViewModel(),
    MvpdMobileKoinComponent {

    override val analytics: AnalyticsTracker by inject()
    // BaseViewModel's own KoinComponent lookup is the global Koin: this screen's one is MvpdMobileKoinComponent's.
    override fun getKoin(): Koin = super<MvpdMobileKoinComponent>.getKoin()

    val loadContentUseCase by inject<LoadContentUseCase>()

    /**
     * The named<ContentItem>() qualifier selects one specific DtoMapper binding, because an
     * unqualified lookup by generic type alone would not tell bindings apart.
     */
    private val layoutMapper by inject<DtoMapper<ContentItem, AuthModel>>(named<ContentItem>())

    private val mvpdUseCase by inject<GetMvpdListUseCase>()

    private val mvpdTextCardMapper by inject<MvpdTextCardMapper>()

    private val mvpdCardMapper by inject<MvpdCardMapper>()

    private val signInUseCase by inject<MvpdSignInUseCase>()

    // Load disposable for tracking the loading operation
    private var loadDisposable: Disposable? = null

    private val searchQueryMutable = MutableLiveData<CharSequence>()
    val searchQuery: LiveData<CharSequence> get() = searchQueryMutable

    private val detailsMutable = MutableLiveData<DetailsModel>()
    val details: LiveData<DetailsModel> get() = detailsMutable

    private val providerCardsMutable = MutableLiveData<ListModel>()
    val providerCards: LiveData<ListModel> get() = providerCardsMutable

    private val textCardsMutable = MutableLiveData<ListModel>()
    val textCards: LiveData<ListModel> get() = textCardsMutable

    /**
     * Starts with a false event, and only setLoadingState replaces it with true.
     */
    private val loadingStateMutable = MutableLiveData(SingleEvent(false))
    val loadingState: LiveData<SingleEvent<Boolean>> get() = loadingStateMutable

    /**
     * Emits only after textCards has a value, and gives true for both a null and an empty card
     * list.
     */
    val textListEmpty: LiveData<Boolean> =
        textCards.map { list ->
            list.cardModels.isNullOrEmpty()
        }

    val providerListEmpty: LiveData<Boolean> =
        providerCards.map { list ->
            list.cardModels.isNullOrEmpty()
        }

    /**
     * Callers must pass only TextCardModel items, because any other model throws a
     * ClassCastException. Matching ignores case, so the title "Cable One" matches the query "one",
     * and a null title text never matches.
     */
    val cardFilter: (BaseMobileCardModel, CharSequence) -> Boolean =
        fun (model: BaseMobileCardModel, constraint: CharSequence): Boolean {
            return (model as TextCardModel).cardTitle.text?.contains(
                constraint,
                ignoreCase = true
            )
                ?: false
        }

    /**
     * Construction starts the network load at once, and the lazy injections above resolve on first
     * use inside loadMvpdData.
     */
    init {
        loadMvpdData()
    }

    /**
     * Single.zip emits only when both sources succeed, so a failure in either one fails the whole
     * load.
     */
    private fun combineLayouts(): Single<AuthModel> {
        // Execute both use cases and combine the results
        val contentObservable = loadContentUseCase.execute(
            LoadContentUseCase.ContentParams.ofContentUrl(
                navigation.contentUrl,
                navigation.contentId,
                navigation.screenName
            )
        )

        // Get MVPD list
        val mvpdObservable = mvpdUseCase.execute(GetMvpdListUseCase.GetMvpdListParams())

        // Combine both results into the auth model
        return Single.zip(
            contentObservable,
            mvpdObservable,
            BiFunction { homeResponse, mvpdResponse ->
                val authModel = layoutMapper.convert(homeResponse)
                // A null labelEnabled counts as not preferred.
                val preferredProviders = mvpdResponse.filter { it.labelEnabled == true }
                // A section is filled only if the layout defines it, because ?.copy leaves a null
                // section null and its provider cards are dropped. sortedBy puts null names first,
                // so the names b, A and null come out as null, A, b.
                authModel.copy(
                    preferredProviders = authModel.preferredProviders?.copy(
                        cardType = ListCardType.PROVIDER_CARD.cardType,
                        cardModels = mvpdCardMapper.convertList(preferredProviders)
                    ),
                    allProviders = authModel.allProviders?.copy(
                        cardType = ListCardType.TEXT_CARD.cardType,
                        cardModels = mvpdTextCardMapper.convertList(
                            mvpdResponse.sortedBy { it.displayName?.uppercase(Locale.getDefault()) }
                        )
                    )
                )
            }
        )
    }

    /**
     * Each null section leaves its LiveData untouched, so a reload that lacks a section keeps the
     * earlier cards on screen.
     */
    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)
        val authModel = data as AuthModel
        authModel.detailsModel?.let { detailsMutable.value = it }
        authModel.allProviders?.let { textCardsMutable.value = it }
        authModel.preferredProviders?.let { providerCardsMutable.value = it }
    }

    /**
     * Disposing the previous load means only the latest request publishes. The last observeOn
     * decides where the callbacks run, so onDataLoaded runs on the main thread, where setting
     * .value directly is allowed.
     */
    fun loadMvpdData() {
        showLoading()
        safelyDispose(loadDisposable)
        loadDisposable = disposeOnCleared(combineLayouts())
            .subscribeOn(Schedulers.io()) // Move API call to IO thread
            .observeOn(Schedulers.computation()) // Move mapping data processing to background thread
            .observeOn(AndroidSchedulers.mainThread()) // Update UI on main thread
            .subscribe(
                { data -> onDataLoaded(data) },
                {
                    // The error is logged first and then handed to the base class's error
                    // handling.
                    AppLogger.error(
                        AuthorizationViewModel::class.java.simpleName,
                        "::mvpd loading failed: ${it.localizedMessage}"
                    )
                    onDataNotAvailable(it)
                }
            )
    }

    fun submitSearch(searchData: CharSequence) {
        // postValue can be called from any thread. If several posts arrive before the main thread
        // runs, only the last one is delivered.
        searchQueryMutable.postValue(searchData)
    }

    fun setLoadingState() {
        // Wrapping the value in SingleEvent lets the view react to this true only once.
        loadingStateMutable.postValue(SingleEvent(true))
    }

    /**
     * Runs in viewModelScope, so the coroutine is cancelled when the ViewModel is cleared. A
     * GenericAuthException is swallowed and shows no error.
     */
    fun startAuth(mvpdProviderId: String) {
        viewModelScope.launch {
            signInUseCase.execute(mvpdProviderId).onSuccess {
                analytics.trackLoginAction(ActionType.ACTIVE)
                setLoadingState()
                AppLogger.debug(CoroutineScope::class.java.simpleName, "login $it")
            }.onFailure { error ->
                when (error) {
                    is GenericAuthException -> {}
                    else -> {
                        error.printStackTrace()
                        // Every other failure is reported with a fixed message, and the original
                        // error appears only in the printed stack trace.
                        onDataNotAvailable(Error("Authorization Failed "))
                    }
                }
            }
        }
    }

}
