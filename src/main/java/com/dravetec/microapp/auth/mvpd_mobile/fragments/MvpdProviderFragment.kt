/*
 * Koin supplies the router, the configuration, the text resources and the styling, and builds
 * AuthorizationViewModel with the base fragment's navigation. The view binding lives from
 * createContentView to onDestroyView. onViewCreated ties each view to a LiveData of the view
 * model, all bound to the view's lifecycle. Typed text goes to the view model, and its searchQuery
 * comes back to filter the all-providers list. A card tap goes through signIn to startAuth, and a
 * later loadingState event pops the screen.
 */
package com.dravetec.microapp.auth.mvpd_mobile.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.search.model.SearchModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.fragments.base.BaseBindingFragment
import com.dravetec.microapp.LayoutIds
import com.dravetec.microapp.auth.mvpd_mobile.MvpdStylingProvider
import com.dravetec.microapp.auth.mvpd_mobile.databinding.MvpdMobileBinding
import com.dravetec.microapp.auth.mvpd_mobile.di.MvpdMobileKoinComponent
import com.dravetec.microapp.auth.mvpd_mobile.model.MvpdProviderMetaData
import com.dravetec.microapp.auth.mvpd_mobile.vm.AuthorizationViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The TV-provider sign-in screen: the page's details, the preferred providers as logo cards, all
 * providers as text cards filtered by the search field; a tapped provider starts the sign-in, and
 * the screen closes once it has succeeded.
 * FragmentRouter builds it with its no-arg constructor and the arguments "screen_navigation_key",
 * "content_extras", "is_modal" and "show_back_button".
 */
class MvpdProviderFragment : BaseBindingFragment<AuthorizationViewModel, MvpdStylingProvider>(),
    MvpdMobileKoinComponent {

    /**
     * Each of these is resolved through MvpdMobileKoinComponent's Koin on first access, not when
     * the fragment is constructed.
     */
    override val router: FragmentRouter by inject()
    override val remoteAppConfig: RemoteAppConfig by inject()
    override val amcnResources: AmcnResources by inject()
    override val styling: MvpdStylingProvider by inject()

    /**
     * The base fragment's navigation goes to the view model's Koin definition when the view model
     * is first used, which here is in onViewCreated.
     */
    override val viewModel: AuthorizationViewModel by viewModel { parametersOf(navigation) }

    /**
     * Set in createContentView and cleared in onDestroyView, so the fragment holds no view after
     * its view is gone.
     */
    private var binding: MvpdMobileBinding? = null

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = MvpdMobileBinding.bind(inflater.inflate(LayoutIds.mvpdMobile, container, false))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding nothing is wired; every lambda below captures this non-null local.
        val binding = binding ?: return
        binding.root.setBackgroundColor(styling.screenBackgroundColor)
        // Shown only when the argument is true; no arguments, or no such key, leaves the button
        // hidden.
        binding.backButton.isVisible = arguments?.getBoolean(SHOW_BACK_BUTTON) == true
        binding.backButton.setOnClickListener { router.popFullScreen() }
        // Text changes are only reported here; the list is filtered when searchQuery changes,
        // below.
        binding.searchComponent.bind(
            SEARCH_TAG,
            SearchModel(
                iconSearch = android.R.drawable.ic_menu_search,
                iconClear = "remove_24",
                hint = TextModel(amcnResources.getTitleM15(SEARCH_HINT_KEY))
            ),
            onTextChangeListener = { viewModel.submitSearch(it) }
        )
        // Both lists get this object and ::signIn, so a tap reaches signIn either way.
        val callbacks = object : CardClickCallbacks<BaseMobileCardModel>() {
            override fun onCardClickListener(cardModel: BaseMobileCardModel) = signIn(cardModel)
        }
        viewModel.details.observe(viewLifecycleOwner) { binding.details.setup(DETAILS_TAG, it) {} }
        viewModel.providerCards.observe(viewLifecycleOwner) {
            binding.primaryList.setup(PROVIDERS_TAG, it, null, ::signIn, callbacks)
        }
        viewModel.textCards.observe(viewLifecycleOwner) {
            binding.secondaryList.setup(ALL_PROVIDERS_TAG, it, null, ::signIn, callbacks)
            // A fresh card list arrives unfiltered, so the current query is applied again. For
            // example, with "ab" typed before the providers loaded, the new list shows only the
            // cards that cardFilter matches for "ab".
            viewModel.searchQuery.value?.let { query -> filter(query) }
        }
        viewModel.providerListEmpty.observe(viewLifecycleOwner) { binding.primaryList.isVisible = !it }
        viewModel.textListEmpty.observe(viewLifecycleOwner) { binding.secondaryList.isVisible = !it }
        viewModel.searchQuery.observe(viewLifecycleOwner) { filter(it) }
        // raised once a sign-in has succeeded: the screen closes, back to where the sign-in started
        viewModel.loadingState.observe(viewLifecycleOwner) {
            // getContentIfNotHandled hands out the value once, so an event delivered again to a
            // new view does not pop twice. Only true pops, using this fragment's container id.
            if (it.getContentIfNotHandled() == true) router.popScreen(parentFragmentManager, id)
        }
    }

    private fun filter(query: CharSequence) {
        // Which cards match is left to the view model's cardFilter.
        binding?.secondaryList?.filterList(query, false, viewModel.cardFilter)
    }

    /** The provider's short name, which the card's metadata carries, is the id the sign-in takes. */
    private fun signIn(card: BaseMobileCardModel) {
        (card.metaData as? MvpdProviderMetaData)?.shortname?.let { viewModel.startAuth(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private companion object {
        const val SHOW_BACK_BUTTON = "show_back_button"
        const val SEARCH_TAG = "mvpd_search"
        const val SEARCH_HINT_KEY = "mvpd_search_hint"
        const val DETAILS_TAG = "mvpd_details"
        const val PROVIDERS_TAG = "mvpd_preferred_providers"
        const val ALL_PROVIDERS_TAG = "mvpd_all_providers"
    }
}
