/*
 * Loads this screen's content for the navigation target and exposes its title and tab bar as
 * LiveData. Construction starts loadContent, which runs the use case on the io scheduler, maps
 * each ContentItem to a GenreModel on the computation scheduler, then hands the result to
 * onDataLoaded or the error to onDataNotAvailable on the main thread. Injected dependencies come
 * from GenreComponent's Koin through the getKoin override. reload repeats the whole load.
 */
package com.dravetec.microapp.genre

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravetec.components.tabBar.model.TabBarModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase.ContentParams
import com.dravetec.microapp.genre.di.GenreComponent
import com.dravetec.microapp.genre.model.GenreModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.Koin
import org.koin.core.component.inject
import org.koin.core.qualifier.TypeQualifier

class GenreViewModel(
    private val navigation: ScreenNavigation
) : BaseViewModel(), GenreComponent {

    private val mutableTextModel = MutableLiveData<TextModel>()
    val textModel: LiveData<TextModel> = mutableTextModel

    private val mutableTabBarModel = MutableLiveData<TabBarModel>()
    val tabBarModel: LiveData<TabBarModel> = mutableTabBarModel

    val loadContentUseCase: LoadContentUseCase by inject()

    /**
     * The qualifier means the mapper must be registered under the GenreModel type qualifier, not
     * as a plain DtoMapper binding.
     */
    private val mapping: DtoMapper<ContentItem, GenreModel> by inject(TypeQualifier(GenreModel::class))

    override val analytics: AnalyticsTracker by inject()
    // BaseViewModel's own KoinComponent lookup is the global Koin: this screen's one is GenreComponent's.
    override fun getKoin(): Koin = super<GenreComponent>.getKoin()

    init {
        // The injected properties are resolved lazily, so the first load already looks them up
        // through the overridden getKoin.
        loadContent()
    }

    @SuppressLint("CheckResult")
    fun loadContent() {
        showLoading()
        disposeOnCleared(
            loadContentUseCase.execute(
                ContentParams.ofContentUrl(
                    navigation.contentUrl, navigation.contentId, navigation.screenName
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { t: ContentItem -> mapping.convert(t) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t: GenreModel -> onDataLoaded(t) }, { t: Throwable ->
                onDataNotAvailable(t)
            })
    }

    override fun onDataLoaded(data: BaseAnalyticsModel) {
        super.onDataLoaded(data)
        // Only loadContent's subscriber calls this, with a GenreModel; any other model passed here
        // makes the cast throw ClassCastException.
        data as GenreModel
        mutableTextModel.value = data.getTitle()
        mutableTabBarModel.value = data.getGenresTabs()
    }

    override fun reload() {
        super.reload()
        // Each reload starts a fresh subscription rather than retrying the earlier one.
        loadContent()
    }

}
