/*
 * Shows a Live TV screen made of a list and a call-to-action, both fed by LiveData from a view
 * model that receives the fragment's navigation argument. The fragment inflates a shared layout
 * and keeps its view binding, which the observers started in onViewCreated read and onDestroyView
 * clears. Card clicks and CTA clicks both read a route from the clicked model's metadata and ask
 * the injected router to replace the current screen in the parent's container. A separate
 * empty-state flag shows or hides the list regardless of the list data.
 */
package com.dravetec.microapp.livetv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.cta.CallToAction
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.list.ListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.extensions.getParentViewId
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.NavigationAction
import com.dravetec.core.utils.AppLogger
import com.dravetec.fragments.base.BaseBindingFragment
import com.dravetec.microapp.LayoutIds
import com.dravetec.microapp.databinding.TitleDetailsCtaBinding
import com.dravetec.microapp.livetv.di.LiveTvComponent
import com.dravetec.microapp.livetv.model.LiveTvStickyHeader
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/*
 * Live TV screen contains the following micro app components:
 * - list component
 * - cta component
 */
class LiveTvFragment : BaseBindingFragment<LiveTvViewModel, LiveTvStyling>(), LiveTvComponent {

    /**
     * Non-null only from createContentView until onDestroyView; every use goes through safe calls,
     * so a callback arriving without a view does nothing.
     */
    private var binding: TitleDetailsCtaBinding? = null

    override val styling: LiveTvStyling by inject()

    /**
     * Created lazily, with navigation passed as the Koin parameter, so navigation must be readable
     * when the view model is first accessed.
     */
    override val viewModel: LiveTvViewModel by viewModel {
        parametersOf(navigation)
    }

    override val router: FragmentRouter by inject()

    override val remoteAppConfig: RemoteAppConfig by inject()

    override val amcnResources: AmcnResources by inject()

    /**
     * Inflated with attachToRoot false so the caller adds the view; bind fails if the layout lacks
     * the views the binding expects.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            LayoutIds.baseMicroContentView,
            container,
            false
        ).let {
            // Save the binding for future references
            binding = TitleDetailsCtaBinding.bind(it)
            binding?.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeCta()
        observeList()
        observeEmptyState()
    }

    private fun observeCta() {
        // Each emission binds the CTA view again with a new click handler built from the latest
        // model.
        viewModel.ctaData.observe(viewLifecycleOwner) { ct ->
            handleCtaClick(binding?.cta, ct)
        }
    }

    private fun observeList() {
        viewModel.listData.observe(viewLifecycleOwner) { lt ->
            showList(binding?.listComponent, lt)
        }
    }

    private fun observeEmptyState() {
        // GONE removes the list from layout; a later false restores it, while list data may still
        // be set up underneath.
        viewModel.emptyState.observe(viewLifecycleOwner) { isDataEmpty ->
            if (isDataEmpty) {
                AppLogger.debug(LiveTvFragment::class.java.simpleName, ":: empty list data, hide list view")
                binding?.listComponent?.visibility = View.GONE
            } else {
                binding?.listComponent?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null model only logs; a null view, as after the binding is cleared, is skipped silently. A
     * null tag becomes the string "null" through toString.
     */
    private fun showList(view: ListComponent?, data: ListModel?) {
        data?.let { list ->
            view?.let { listView ->
                listView.setup(
                    listView.tag.toString(),
                    list,
                    callbacks = createCardClickListener(),
                    headerComparator = LiveTvStickyHeader()
                )
            }
        } ?: AppLogger.debug(LiveTvFragment::class.java.simpleName, ":: list data s null")
    }

    /**
     * Only binds the view here; navigation runs later inside the click lambda.
     */
    private fun handleCtaClick(view: CallToAction?, data: CtaModel?) {
        data?.let { cta ->
            view?.let { ctaView ->
                ctaView.bind(ctaView.tag.toString(), cta) {
                    AppLogger.debug(LiveTvFragment::class.java.simpleName, ":: cta $data clicked")
                    val metaData = cta.metaData
                    // A CTA without metadata or route logs the click but never navigates. The
                    // fragment manager is the parent's child manager when nested, otherwise null.
                    metaData?.route?.let { rt ->
                        router.open(
                            screenName = rt.microAppType,
                            contentUrl = rt.endpoint,
                            navigationAction = NavigationAction.Replace,
                            fragmentManager = if (parentFragment != null) parentFragment?.childFragmentManager else null,
                            containerId = getParentViewId(),
                            isFullScreen = rt.fullscreen,
                            microAppType = rt.microAppType,
                            screenDesignType = rt.screenDesignType,
                            contentId = rt.contentId,
                        )
                    }
                }
            }
        } ?: AppLogger.debug(LiveTvFragment::class.java.simpleName, ":: cta data s null")
    }

    /**
     * A new callbacks object is built on each list setup.
     */
    private fun createCardClickListener() = object : CardClickCallbacks<BaseMobileCardModel>() {
        override fun onCardClickListener(cardModel: BaseMobileCardModel) {
            AppLogger.debug(this::class.java.simpleName, ":: card $cardModel clicked")
            // Cards that are not MobileCardModel, or have no route, are ignored after logging.
            val card = cardModel as? MobileCardModel
            val route = card?.metaData?.route
            route?.let {
                router.open(
                    screenName = it.microAppType,
                    contentUrl = it.endpoint,
                    navigationAction = NavigationAction.Replace,
                    fragmentManager = if (parentFragment != null) parentFragment?.childFragmentManager else null,
                    containerId = getParentViewId(),
                    isFullScreen = it.fullscreen,
                    microAppType = it.microAppType,
                    screenDesignType = it.screenDesignType,
                    contentId = it.contentId,
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after super releases the view tree; later safe calls on it become
        // no-ops.
        binding = null
    }
}
