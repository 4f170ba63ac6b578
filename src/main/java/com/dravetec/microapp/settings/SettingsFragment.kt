/*
 * Builds the settings screen from a view-bound layout and drives it from the view model's settings
 * LiveData. Each non-null settings model refreshes the user state, renders the card list with a
 * version card added at the end, and then re-subscribes to navigation state and toast messages. An
 * authenticated state shows the user image and the logout button; any other state shows the
 * sign-in button. Card clicks either change the language or open a route chosen by its micro-app
 * type. The binding exists only between createContentView and onDestroyView, so every view access
 * goes through safe calls on it.
 */
package com.dravetec.microapp.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.ActionType
import com.dravetec.core.extensions.getParentViewId
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.routing.NavigationAction
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.utils.AppLogger
import com.dravetec.helpers.InactivityTimer
import com.dravetec.microapp.LayoutIds
import com.dravetec.microapp.databinding.ContentLayoutBinding
import com.dravetec.microapp.settings.model.SettingsModel
import org.koin.core.component.inject

/**
 * Settings screen: a list of settings cards with the app version,
 * and the MVPD sign-in / sign-out state.
 */
class SettingsFragment : SettingsFragmentBase() {

    companion object

    /**
     * Koin inject is a lazy delegate, so the tracker is resolved on first use, inside the
     * browser-route click path.
     */
    private val analytics by inject<AnalyticsTracker>()
    private val styleProvider by inject<StyleProvider>()
    /**
     * Set in createContentView and cleared in onDestroyView; while it is null, every binding?.
     * call is skipped.
     */
    private var binding: ContentLayoutBinding? = null
    /**
     * The lambda opens the env_switcher screen full screen. When it runs is decided by
     * InactivityTimer, which is driven only by tick() calls from divider clicks.
     */
    private val envSwitcherAction = InactivityTimer {
        router.openFullScreen(
            "env_switcher",
            "env_switcher"
        )
    }

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching, so parent only supplies layout params; the base class
        // receives the root, or null if binding failed.
        binding = ContentLayoutBinding.bind(
            inflater.inflate(LayoutIds.SETTINGS, parent, false)
        )
        return binding?.root
    }

    /**
     * Built from config.buildVersion, so build version 4.2.0 gives the text "Version 4.2.0";
     * renderList always appends this card after the model's cards.
     */
    private fun createVersionCard(): TextCardModel {
        return TextCardModel(
            TextModel("Version ${config.buildVersion}"),
            "",
            null
        )
    }

    private fun createCardClickListener(): CardClickCallbacks<BaseMobileCardModel> {
        return object : CardClickCallbacks<BaseMobileCardModel>() {
            override fun onCardClickListener(cardModel: BaseMobileCardModel) {
                // Clicks on any card model that is not a TextCardModel are ignored.
                when (val clickedModel = cardModel as? TextCardModel) {
                    null -> return
                    else -> {
                        // A language card only changes the language and never routes, even if it
                        // also carries route metadata.
                        if (clickedModel.clickAction == ClickAction.SelectLanguage) {
                            viewModel.changeLanguage(clickedModel.languageLocale)
                        } else {
                            // Cards without metadata or without a route do nothing.
                            clickedModel.metaData?.route?.let { route ->
                                when (route.microAppType) {
                                    "browser" -> {
                                        var id = analytics.getUserId()
                                        // For an endpoint containing "imrworldwide" with a known
                                        // user id, the id itself is passed as the content URL;
                                        // with a null id or any other endpoint, the endpoint is
                                        // used unchanged.
                                        if (route.endpoint.contains("imrworldwide") && id != null) {
                                            navigateToUrl(route.microAppType, id)
                                        } else {
                                            navigateToUrl(
                                                route.microAppType,
                                                route.endpoint
                                            )
                                        }

                                    }

                                    "ccpa" -> {
                                        router.openFullScreen(
                                            "ccpa",
                                            "ccpa"
                                        )
                                    }

                                    else -> {
                                        // Replaces content in the parent fragment's child manager,
                                        // or the activity's manager when there is no parent,
                                        // inside the container from getParentViewId, keeping the
                                        // route's fullscreen, design type and content id.
                                        router.open(
                                            screenName = route.microAppType,
                                            contentUrl = route.endpoint,
                                            navigationAction = NavigationAction.Replace,
                                            fragmentManager = parentFragment?.childFragmentManager ?: activity?.supportFragmentManager,
                                            containerId = getParentViewId(),
                                            isFullScreen = route.fullscreen,
                                            screenDesignType = route.screenDesignType,
                                            contentId = route.contentId,
                                            microAppType = route.microAppType,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun bindClickListeners() {
        binding?.divider?.setOnClickListener(::onEnvSwitcherClick)
    }

    private fun onEnvSwitcherClick(view: View?) {
        envSwitcherAction.tick()
    }

    private fun showSignInButton() {
        // The signed-out state hides the user image before anything else, so it stays hidden even
        // when settings are not loaded yet.
        binding?.image?.visibility = View.GONE
        // Reads the current settings value at call time; the sign-in entry is the second auth
        // model, index 1, while logout uses index 0.
        viewModel.settings.value?.let { settingsModel ->
            val authModel = settingsModel.mvpdAuthModels[1]
            AppLogger.debug("MVPD button before", authModel.toString())
            bindAuthStateText(authModel?.title)
            val tag = binding?.button?.tag.toString()
            AppLogger.debug("MVPD button", authModel?.buttonModel.toString())
            authModel?.buttonModel?.let { buttonModel ->
                binding?.button?.setup(tag, buttonModel, {
                    // Tracks the sign-in tap before navigating; a button model without a
                    // navigation route only records the tracking.
                    viewModel.analytics.trackAction(ActionType.SIGN_IN_BUTTON)
                    buttonModel.navigationRoute?.let { navRoute ->
                        router.open(
                            screenName = navRoute.microAppType,
                            contentUrl = navRoute.endpoint,
                            navigationAction = NavigationAction.Replace,
                            fragmentManager = parentFragment?.childFragmentManager ?: activity?.supportFragmentManager,
                            containerId = getParentViewId(),
                            isFullScreen = navRoute.fullscreen,
                            screenDesignType = navRoute.screenDesignType,
                            contentId = navRoute.contentId,
                            microAppType = navRoute.microAppType,
                        )
                    }
                })
            }
        }
    }

    private fun showLogoutButton() {
        // The signed-in state shows the image bound from the user in observeAuthState.
        binding?.image?.visibility = View.VISIBLE

        viewModel.settings.value?.let { settingsModel ->
            val authModel = settingsModel.mvpdAuthModels[0]
            bindAuthStateText(authModel?.title)
            val tag = binding?.button?.tag.toString()
            authModel?.buttonModel?.let { buttonModel ->
                binding?.button?.setup(tag, buttonModel, {
                    // The logout button's tap calls retryAuthSubscription on the view model.
                    viewModel.retryAuthSubscription()
                })
            }
        }
    }

    /**
     * The selector style for the text's tag is applied first. The font style from
     * "auth_state_view" is applied on top of it and is null when those style values are absent.
     */
    private fun bindAuthStateText(title: String?) {
        val tag = binding?.text?.tag.toString()
        binding?.text?.let { text ->
            val typographyStyle = presenter.getStyleForTag(tag)
            text.applyTextStyle(typographyStyle?.normal?.text)
        }
        binding?.text?.setText(title)
        val fadeStyle = styleProvider.getStyleValues("auth_state_view")?.let {
            styleProvider.getFontStyle(it["description"])
        }
        binding?.text?.applyTextStyle(fontStyle = fadeStyle)
    }

    private fun renderList(settingsModel: SettingsModel) {
        // Copied into a new mutable list so adding the version card leaves the settings model's
        // own list unchanged; copy() keeps every other list field.
        val cards = settingsModel.listModel.cardModels.toMutableList()
        cards.add(createVersionCard())

        val listModel = settingsModel.listModel.copy(cardModels = cards)
        binding?.listComponent?.setup(
            binding?.listComponent?.tag.toString(),
            listModel,
            callbacks = createCardClickListener()
        )
    }

    /**
     * Unlike the generic route branch, this passes no fullscreen flag and sends null design type
     * and content id.
     */
    private fun navigateToUrl(microAppType: String, endpoint: String) {
        router.open(
            screenName = microAppType,
            contentUrl = endpoint,
            navigationAction = NavigationAction.Replace,
            fragmentManager = parentFragment?.childFragmentManager ?: activity?.supportFragmentManager,
            containerId = getParentViewId(),
            screenDesignType = null,
            contentId = null,
            microAppType = microAppType,
        )
    }

    private fun observeAuthState() {
        // observeAuthState runs on every settings emission, so observers owned by
        // viewLifecycleOwner are removed first; otherwise each emission would add another observer
        // and the button setup and error logging would run once per earlier emission.
        viewModel.navigationState.removeObservers(viewLifecycleOwner)
        viewModel.toastMessages.removeObservers(viewLifecycleOwner)
        viewModel.navigationState.observe(
            viewLifecycleOwner,
            FunctionObserver {
                when (it) {
                    is SettingsState.AuthenticatedState -> {
                        val user = it.user
                        // Only an MvpdUser updates the image; other authenticated users still get
                        // the logout button.
                        if (user is MvpdUser) {
                            binding?.image?.bindImageModel(ImageModel(viewModel.pickUserId(user)))
                        }

                        showLogoutButton()
                    }

                    else -> {
                        showSignInButton()
                    }
                }
            })

        viewModel.toastMessages.observe(
            viewLifecycleOwner,
            FunctionObserver {
                // Toast messages are only logged as logout failures; nothing is shown to the user.
                AppLogger.error(
                    SettingsViewModel::class.java.simpleName,
                    "::logout failed: ${it.peekContent()}"
                )
            })
    }

    private fun observeSettings() {
        viewModel.settings.observe(viewLifecycleOwner, FunctionObserver { settingsModel ->
            if (settingsModel != null) {
                // List rendering and auth observation follow the refresh; the auth callbacks read
                // viewModel.settings.value, which already holds this model.
                viewModel.refreshUserState()
                renderList(settingsModel)
                observeAuthState()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so no views are held past the view's lifetime; later callbacks then
        // touch nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, which is available from onViewCreated and stops
        // delivery when the view is destroyed.
        observeSettings()
        bindClickListeners()
    }
}
