/*
 * Renders a details screen from three view-model streams. CTA data fills the header text, rebuilds
 * the call-to-action view and resizes the toolbar. List data sets up the card list, and an
 * empty-state flag hides or shows that list. Card and CTA taps both open the route in their
 * metadata through the router, replacing the content in the parent's container, then mark a
 * pending reload on the view model. The binding exists only between createContentView and
 * onDestroyView, so every view access goes through a nullable reference.
 */
package com.dravetec.microapp.details

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.cta.CallToAction
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.extensions.getParentViewId
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.NavigationAction
import com.dravetec.core.utils.AppLogger
import com.dravetec.fragments.base.BaseBindingFragment
import com.dravetec.microapp.R
import com.dravetec.microapp.databinding.CollapsingToolbarBinding
import com.dravetec.microapp.details.di.DetailsKoinComponent
import com.dravetec.microapp.details.utils.CtaViewFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.Koin
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

internal class DetailsFragment : BaseBindingFragment<DetailsViewModel, DetailsStyleProvider>(), DetailsKoinComponent {

    /**
     * Set in createContentView and cleared in onDestroyView, so it is null whenever there is no
     * view.
     */
    private var binding: CollapsingToolbarBinding? = null

    override val styling by lazy { get<DetailsStyleProvider>() }

    /**
     * The view model is created with the fragment's navigation passed as a Koin parameter.
     */
    override val viewModel: DetailsViewModel by viewModel { parametersOf(navigation) }

    override val router: FragmentRouter by lazy { get<FragmentRouter>() }

    override val remoteAppConfig: RemoteAppConfig by lazy { get<RemoteAppConfig>() }

    override val amcnResources: AmcnResources by lazy { get<AmcnResources>() }

    /**
     * Delegates to DetailsKoinComponent, so the lazy get calls above resolve from its Koin
     * instance.
     */
    override fun getKoin(): Koin = super<DetailsKoinComponent>.getKoin()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, so the returned root is not yet added to container.
        binding = CollapsingToolbarBinding.bind(inflater.inflate(R.layout.collapsing_toolbar, container, false))
        return binding?.root
    }
    /**
     * Clears the container before adding, so only one CTA view is present after each emission;
     * each one gets a fresh id and full-width, content-height layout params.
     */
    private fun attachCta(cta: CallToAction) {
        val container = binding?.container
        container?.removeAllViews()
        cta.apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        container?.addView(cta)
    }

    private fun createCtaFor(model: CtaModel?): CallToAction {
        // A null model or null layout gives the factory an empty layout name; the "cta" tag is
        // later passed as the first argument to bind.
        return CtaViewFactory.createCtaView(model?.layout.orEmpty(), requireContext())
            .apply { tag = "cta" }
    }
    /**
     * A new listener is built for each list setup; only a MobileCardModel with a route navigates,
     * and any other card only logs.
     */
    private fun createCardClickListener(): CardClickCallbacks<BaseMobileCardModel> =
        object : CardClickCallbacks<BaseMobileCardModel>() {
            override fun onCardClickListener(cardModel: BaseMobileCardModel) {
                AppLogger.debug(javaClass.simpleName, ":: card $cardModel clicked")
                (cardModel as? MobileCardModel)?.metaData?.route?.let { route ->
                    router.open(
                        screenName = route.microAppType,
                        contentUrl = route.endpoint,
                        navigationAction = NavigationAction.Replace,
                        fragmentManager = parentFragment?.childFragmentManager,
                        containerId = getParentViewId(),
                        isFullScreen = route.fullscreen,
                        microAppType = route.microAppType,
                        screenDesignType = route.screenDesignType,
                        contentId = route.contentId
                    )
                    // Set only after navigation is requested; cards without a route leave the flag
                    // unchanged.
                    viewModel.setPendingReload(true)
                }
            }
        }

    private fun observeCta() {
        // Every emission, including null, shows the header and toolbar and rebuilds the CTA view;
        // for null the view is attached but bindCta leaves it unbound.
        viewModel.ctaData.observe(viewLifecycleOwner) { cta ->
            binding?.headerText?.visibility = View.VISIBLE
            binding?.collapsingToolbar?.visibility = View.VISIBLE
            createCtaFor(cta).also { ctaView ->
                attachCta(ctaView)
                bindCta(ctaView, cta)
                bindDetails(cta?.detailsModel)
            }
        }
    }

    private fun observeEmptyState() {
        // Hides the list while the data is empty and shows it again once data arrives.
        viewModel.emptyState.observe(viewLifecycleOwner) { isDataEmpty ->
            if (isDataEmpty) {
                AppLogger.debug(DetailsFragment::class.java.simpleName, "::empty list data, hide list view")
                binding?.listComponent?.visibility = View.GONE
            } else {
                binding?.listComponent?.visibility = View.VISIBLE
            }
        }
    }

    private fun scheduleHeaderSync() {
        // Posting defers the sync until the header text has been laid out, so the height read
        // reflects the new text.
        binding?.headerText?.post { syncHeaderLayout() }
    }

    // Makes the toolbar as tall as the laid-out header text.
    private fun syncHeaderLayout() {
        val layoutParams = binding?.toolbar?.layoutParams
        // If the header text view is missing, the toolbar height falls back to 0; if the toolbar
        // is missing, nothing changes.
        layoutParams?.height = binding?.headerText?.height ?: 0
        // Reassigning the params marks them changed, and requestLayout schedules a new layout
        // pass.
        binding?.toolbar?.layoutParams = layoutParams
        binding?.toolbar?.requestLayout()
    }

    private fun bindCta(ctaView: CallToAction, model: CtaModel?) {
        // A null model logs and returns, leaving the attached CTA view without a click handler.
        val modelData = model ?: kotlin.run {
            AppLogger.debug(DetailsFragment::class.java.simpleName, "::cta data s null")
            return
        }
        // The lambda is the click handler and follows the card path: open the route in the
        // parent's container with Replace, then mark a pending reload.
        ctaView.bind(ctaView.tag.toString(), modelData) {
            AppLogger.debug(DetailsFragment::class.java.simpleName, "::cta $modelData clicked")
            modelData.metaData?.route?.let { route ->
                router.open(
                    screenName = route.microAppType,
                    contentUrl = route.endpoint,
                    navigationAction = NavigationAction.Replace,
                    fragmentManager = parentFragment?.childFragmentManager,
                    containerId = getParentViewId(),
                    isFullScreen = route.fullscreen,
                    microAppType = route.microAppType,
                    screenDesignType = route.screenDesignType,
                    contentId = route.contentId
                )
                viewModel.setPendingReload(true)
            }
        }
    }
    private fun bindDetails(data: DetailsModel?) {
        binding?.headerText?.setTextOrHide(data?.slot1?.text)
        scheduleHeaderSync()
        // The font entity is looked up by the header view's tag; a null tag or binding yields the
        // string "null".
        binding?.headerText?.applyTextStyle(styling.findFontEntity(binding?.headerText?.tag.toString()))
    }

    private fun observeList() {
        viewModel.listData.observe(viewLifecycleOwner) { bindList(it) }
    }

    private fun bindList(data: ListModel?) {
        // Null list data only logs and leaves any earlier setup in place; non-null data is set up
        // with the view's tag string and a fresh click listener.
        data?.let {
            binding?.listComponent?.let { listComponent ->
                listComponent.setup(
                    listComponent.tag.toString(),
                    data,
                    callbacks = createCardClickListener()
                )
            }
        } ?: AppLogger.debug(DetailsFragment::class.java.simpleName, ":: list data s null")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Configuration changes can arrive with no view, and viewLifecycleOwner would throw then,
        // so this returns early.
        if (view == null) return
        // Removing first keeps a single CTA observer; the new one receives the latest value again
        // and rebuilds the CTA view.
        viewModel.ctaData.removeObservers(viewLifecycleOwner)
        observeCta()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep destroyed views.
        binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model observes the fragment's lifecycle, not the view's.
        lifecycle.addObserver(viewModel)
        // All three observers are bound to viewLifecycleOwner, so they stop with the view and are
        // registered anew for each new view.
        observeCta()
        observeList()
        observeEmptyState()
    }
}
