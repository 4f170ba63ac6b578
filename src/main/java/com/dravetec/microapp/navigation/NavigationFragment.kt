package com.dravetec.microapp.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import com.dravetec.casting.CastingManager
import com.dravetec.components.bottom_navigation.model.BottomBarItem
import com.dravetec.components.bottom_navigation.model.BottomNavigationModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.network_badge.NetworkBadgeSource
import com.dravetec.components.topBar.TopBar
import com.dravetec.components.topBar.model.TopBarItem
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.NavigationAction
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.EventObserver
import com.dravetec.fragments.base.BaseBindingFragment
import com.dravetec.microapp.R
import com.dravetec.microapp.databinding.MainLayoutBinding
import com.dravetec.microapp.navigation.di.NavigationComponent
import com.dravetec.microapp.navigation.model.MobileNavigation
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The navigation screen: the top bar and the bottom bar of the navigation manifest's tabs; the
 * selected tab's route opens in the content container through the app's router. The route hands
 * its ScreenNavigation in the arguments under "screen_navigation_key". Back pops the screens that the
 * router added to the container's back stack; the top bar shows the signed-in TV provider's logo.
 */
internal class NavigationFragment : BaseBindingFragment<NavigationMobileViewModel, NavigationScreenStyle>(),
    NavigationComponent {

    override val router: FragmentRouter by inject()
    override val remoteAppConfig: RemoteAppConfig by inject()
    override val amcnResources: AmcnResources by inject()
    override val styling: NavigationScreenStyle by inject()
    private val networkBadgeSource: NetworkBadgeSource by inject()
    private val castingManager: CastingManager by inject()

    private val screenNavigation: ScreenNavigation by lazy {
        requireArguments().getSerializable(SCREEN_NAVIGATION_KEY) as ScreenNavigation
    }

    // The SavedStateHandle that the view model's definition asks for comes from Koin's factory.
    override val viewModel: NavigationMobileViewModel by viewModel { parametersOf(screenNavigation) }

    private var binding: MainLayoutBinding? = null

    // Back pops the container's back stack while no full-screen screen lies above the navigation.
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = router.popScreen(childFragmentManager, binding?.fragmentContainer?.id)
    }
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        backCallback.isEnabled = childFragmentManager.backStackEntryCount > 0 && parentFragmentManager.backStackEntryCount == 0
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MainLayoutBinding.bind(inflater.inflate(R.layout.main_layout, container, false))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.networkBadge?.bind(networkBadgeSource, viewLifecycleOwner)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
        parentFragmentManager.addOnBackStackChangedListener(backStackListener)
        backStackListener.onBackStackChanged()
        // signed in, the top bar shows the TV provider's logo; signed out, Sign In
        viewModel.user.observe(viewLifecycleOwner) { user ->
            user?.let { binding?.topBar?.showMvpdLogo(ImageModel(viewModel.logoUrl(it))) {} }
        }
        viewModel.authRequired.observe(viewLifecycleOwner) { binding?.topBar?.updateSignInVisibility(true) }
        viewModel.navigationStateLive.observe(viewLifecycleOwner) { showNavigation(it) }
        // a screen may hide the cast button; where it shows, it shows only while a device is found
        viewModel.castingVisibility.observe(viewLifecycleOwner) { visible ->
            binding?.topBar?.run { if (visible) setUpCastButton() else setChromeCastVisible(false) }
        }
        // When a cast session ends, the local player opens the cast video by its nid; it takes no start position.
        viewModel.playerEvent.observe(viewLifecycleOwner, EventObserver { (nId, _) ->
            router.openFullScreen(VIDEO_PLAYER_SCREEN_NAME, nId)
        })
    }

    private fun showNavigation(navigation: MobileNavigation) {
        val binding = binding ?: return
        binding.topBar.setup(binding.topBar.tag?.toString(), navigation.topBarModel, null,
            itemClickListener = ::openTopBarItem)
        binding.topBar.setUpCastButton()
        val tabs = navigation.primaryItems.orEmpty()
        binding.bottomNavigationBar.configure(binding.bottomNavigationBar.tag.toString(), BottomNavigationModel(tabs)) {
            viewModel.saveSelectedTab(it.itemId)
            openTab(it)
        }
        // The saved tab comes back after recreation; else the first tab opens.
        val selected = viewModel.selectedTabId.value?.takeIf { id -> tabs.any { it.itemId == id } }
        (selected ?: tabs.firstOrNull()?.itemId)?.let { binding.bottomNavigationBar.selectItemById(it) }
        // the user's state, shown over what setup put in the top bar
        viewModel.updateUserState()
    }

    private fun TopBar.setUpCastButton() = castingManager.setupCastButton(requireContext().applicationContext, chromeCastButton)

    private fun openTab(tab: BottomBarItem) {
        val screenName = tab.targetScreenType ?: return
        binding?.topBar?.filterItems(tab.screenDesignType)
        router.open(
            screenName,
            tab.contentUrl,
            NavigationAction.ClearAndReplace,
            childFragmentManager,
            binding?.fragmentContainer?.id,
            addToBackStack = false,
            contentId = tab.contentId,
            extras = tab.extras,
            screenDesignType = tab.screenDesignType,
            microAppType = tab.targetScreenType,
        )
    }

    private fun openTopBarItem(item: TopBarItem) {
        val route = item.navigationRouteModel ?: return
        router.openFullScreen(
            route.microAppType,
            route.endpoint,
            contentId = route.contentId,
            screenDesignType = route.screenDesignType,
            extras = route.extras,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
        binding = null
    }

    companion object {
        private const val SCREEN_NAVIGATION_KEY = "screen_navigation_key"
        private const val VIDEO_PLAYER_SCREEN_NAME = "video-player"
    }
}
