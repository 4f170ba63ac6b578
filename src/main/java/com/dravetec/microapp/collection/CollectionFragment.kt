/*
 * Shows a list of cards loaded by CollectionViewModel and opens the route of a card when it is
 * tapped. createContentView inflates the list layout and keeps its binding, onViewCreated then
 * subscribes to the view model's list and empty-state LiveData for the view's lifetime, and
 * onDestroyView drops the binding. Koin injects the styling, router, config and resources, and
 * builds the view model with this screen's navigation.
 */
package com.dravetec.microapp.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.extensions.getParentViewId
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.NavigationAction
import com.dravetec.core.utils.AppLogger
import com.dravetec.fragments.base.BaseBindingFragment
import com.dravetec.microapp.LayoutIds
import com.dravetec.microapp.collection.di.CollectionKoinComponent
import com.dravetec.microapp.databinding.ListLayoutBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CollectionFragment : BaseBindingFragment<CollectionViewModel, CollectionStyling>(),
    CollectionKoinComponent {

    /**
     * Set only between createContentView and onDestroyView, so every use goes through a null-safe
     * call.
     */
    private var binding: ListLayoutBinding? = null

    private val collectionStyling: CollectionStyling by inject()

    /**
     * Koin creates this lazily on first access and passes navigation as the ScreenNavigation
     * constructor argument. Creating it starts the content load in the view model's init.
     */
    private val collectionViewModel: CollectionViewModel by viewModel { parametersOf(navigation) }

    override val router: FragmentRouter by inject()

    override val remoteAppConfig: RemoteAppConfig by inject()

    override val amcnResources: AmcnResources by inject()

    /**
     * The base class reads the view model and styling through these overrides, so it and this
     * fragment share the same instances.
     */
    override val viewModel: CollectionViewModel
        get() = collectionViewModel

    override val styling: CollectionStyling
        get() = collectionStyling

    /**
     * Returns the one lazily created view model each time and never builds a new one.
     */
    private fun createViewModel(): CollectionViewModel {
        return collectionViewModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the fragment keeps no view references once its view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeListModel()
        observeEmptyState()
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the inflated view is returned to the caller rather than
        // added to container here.
        val layout = inflater.inflate(LayoutIds.LIST_LAYOUT, container, false)

        binding = ListLayoutBinding.bind(layout)

        return binding?.root
    }

    private fun createCardClickListener(): CardClickCallbacks<BaseMobileCardModel> {
        return object : CardClickCallbacks<BaseMobileCardModel>() {
            /**
             * Every click is logged. Only a MobileCardModel whose metaData and route are both
             * non-null navigates; any other card is just logged.
             */
            override fun onCardClickListener(cardModel: BaseMobileCardModel) {
                AppLogger.debug(this::class.java.simpleName, "Click: Card $cardModel clicked")
                (cardModel as? MobileCardModel)?.metaData?.route?.let {
                    // Replaces the content in the parent fragment's child fragment manager, in the
                    // container found by getParentViewId(). The fragment manager is null when
                    // there is no parent fragment. The route's microAppType is passed both as
                    // screenName and as microAppType.
                    router.open(
                        screenName = it.microAppType,
                        contentUrl = it.endpoint,
                        navigationAction = NavigationAction.Replace,
                        fragmentManager = parentFragment?.childFragmentManager,
                        containerId = getParentViewId(),
                        isFullScreen = it.fullscreen,
                        microAppType = it.microAppType,
                        screenDesignType = it.screenDesignType,
                        contentId = it.contentId,
                    )
                }
            }
        }
    }

    private fun observeListModel() {
        createViewModel().listLiveData.observe(
            viewLifecycleOwner
        ) { listModel ->
            binding?.listComponent?.let {
                // Each emission calls setup again with the whole list model and a new click
                // callback. A null tag becomes the text "null" through the string template.
                it.setup(
                    "${it.tag}", listModel, callbacks = createCardClickListener()
                )
            }
        }
    }

    private fun observeEmptyState() {
        // An empty list only logs a warning. Nothing in the UI changes here.
        createViewModel().isEmptyLiveData.observe(viewLifecycleOwner) { isEmpty ->
            if (isEmpty) AppLogger.warn(
                CollectionFragment::class.java.simpleName, "Empty: Collection list is not available."
            )
        }
    }
}
