/*
 * Shows a continue-watching list in a fragment whose view binding is built in createContentView,
 * wired to the view model's LiveData in onViewCreated and cleared in onDestroyView. The view
 * model's title feeds the subtitle text, its list sets up the list component with a card listener,
 * and its empty flag swaps the list for a fixed message. Card clicks open the card's route full
 * screen, replacing the current screen. Text styles come from ContinueWatchingStyling, keyed by
 * each view's tag.
 */
package com.dravetec.microapp.continuewatching

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.NavigationAction
import com.dravetec.core.utils.AppLogger
import com.dravetec.fragments.base.BaseBindingFragment
import com.dravetec.microapp.LayoutIds
import com.dravetec.microapp.continuewatching.di.ContinueWatchingKoinComponent
import com.dravetec.microapp.databinding.TextListBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ContinueWatchingFragment : BaseBindingFragment<ContinueWatchingViewModel, ContinueWatchingStyling>(),
    ContinueWatchingKoinComponent {

    override val styling: ContinueWatchingStyling by inject()
    /**
     * Koin creates the view model with this fragment's navigation value as its parameter.
     */
    override val viewModel: ContinueWatchingViewModel by viewModel {
        parametersOf(
            navigation

        )
    }
    override val router: FragmentRouter by inject()
    override val remoteAppConfig: RemoteAppConfig by inject()
    override val amcnResources: AmcnResources by inject()

    /**
     * Set in createContentView and nulled in onDestroyView, so it is non-null only while the
     * fragment has a view.
     */
    private var binding: TextListBinding? = null


    inner class ContinueWatchingCardListener : CardClickCallbacks<BaseMobileCardModel>() {
        override fun onCardClickListener(cardModel: BaseMobileCardModel) {
            // Cards without metadata or without a route are ignored, and no navigation happens.
            val route = cardModel.metaData?.route
            if (route != null) {
                // The route's microAppType is passed both as the screen name and as the micro-app
                // type.
                router.openFullScreen(
                    screenName = route.microAppType,
                    contentUrl = route.endpoint,
                    navigationAction = NavigationAction.Replace,
                    microAppType = route.microAppType,
                    screenDesignType = route.screenDesignType,
                    contentId = route.contentId
                )
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TextListBinding.bind(
            inflater.inflate(LayoutIds.TEXT_LIST_VIEW, container, false)
        )
        return binding?.root
    }

    /**
     * Returns a new listener on each call; observeList asks for one on every non-null list
     * emission.
     */
    fun createCardListener(): ContinueWatchingCardListener {
        return ContinueWatchingCardListener()
    }

    /**
     * Shows the title view with a fixed message and hides the list.
     */
    private fun bindEmptyState(binding: TextListBinding) {
        binding.titleText.setVisibility(View.VISIBLE)
        binding.listComponent.setVisibility(View.GONE)
        binding.titleText.setText(
            "Start watching some shows or movies to have them be saved here."
        )

        // A tag equal to page_title selects the screen's title font; any other tag selects the
        // subtitle font.
        val identifier =  binding.titleText.tag.toString()

        binding.titleText.applyTextStyle(
            styling.resolveStyle(identifier)
        )

    }


    private fun observeTitle(binding: TextListBinding) {

        // The observer writes through the fragment's binding field rather than the parameter, so
        // an update is skipped when that field is null.
        viewModel.title.observe(viewLifecycleOwner) { textModel ->

            this.binding?.subtitleText?.text = textModel?.text
        }
        val identifier =  this.binding?.subtitleText?.tag.toString()
        binding.subtitleText.applyTextStyle(
            styling.resolveStyle(identifier)
        )
    }

    private fun observeList(binding: TextListBinding?) {
        // Clears earlier observers first, so repeated calls from onConfigurationChanged do not
        // stack observers that would each rebuild the list.
        viewModel.list.removeObservers(viewLifecycleOwner)
        // Null emissions leave the current list untouched. Each non-null list re-runs setup, using
        // the component's tag as its style key.
        viewModel.list.observe(viewLifecycleOwner) { listModel ->
            if (listModel != null) {
                binding?.listComponent?.setup(
                    defaultStyleKey = binding.listComponent.tag.toString(),
                    listModel = listModel,
                    callbacks = createCardListener()
                )
            }
        }
    }
    private fun observeEmptyFlag(binding: TextListBinding) {
        // True switches to the empty state; false shows the list again and clears the message.
        viewModel.isEmpty.observe(viewLifecycleOwner) { isDataEmpty ->
            if (isDataEmpty) {
                AppLogger.debug(ContinueWatchingFragment::class.java.simpleName, "::empty list data, hide list view")
                bindEmptyState(binding)
            } else {
                binding.titleText.setText("")
                binding.listComponent.setVisibility(View.VISIBLE)
            }
        }
    }



    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Configuration changes can arrive while no view exists, and observing then would fail
        // because viewLifecycleOwner is unavailable without a view.
        if (view == null) return
        observeList(binding = binding)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views with the view lifecycle. LiveData drops observers tied to
        // viewLifecycleOwner at the same point.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the view model to receive this fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
        // The binding is normally set by createContentView before this call; if it is null,
        // nothing is observed.
        binding?.let { binding ->
            observeTitle(binding)
            observeList(binding)
            observeEmptyFlag(binding = binding)
        }
    }
}
