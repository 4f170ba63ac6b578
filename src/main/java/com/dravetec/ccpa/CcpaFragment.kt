/*
 * Once its view is created, starts the consent SDK with the app id from remote config and the
 * device locale. On the SDK's response it records an analytics view, opens the preference center,
 * calls router.popFullScreen and requests a screen-view event. consentRequested keeps a recreated
 * view from sending a second request while one is pending. onDestroy resets the shared manager so
 * that queued callbacks are dropped.
 */
package com.dravetec.ccpa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.ccpa.databinding.CcpaFragmentBinding
import com.dravetec.ccpa.di.CcpaKoinComponent
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.fragments.base.BaseBindingFragment
import java.util.Locale

class CcpaFragment :
    BaseBindingFragment<CcpaViewModel, CcpaStyling>(),
    CcpaKoinComponent {
    /**
     * Every dependency comes from the consent screen's Koin and is resolved on first use.
     */
    override val viewModel: CcpaViewModel by lazy { getKoin().get() }
    override val styling: CcpaStyling by lazy { getKoin().get() }
    private val remoteConfig: RemoteAppConfig by lazy { getKoin().get() }
    private val consentManager: CcpaConsentManager by lazy { getKoin().get() }
    override val router: FragmentRouter by lazy { getKoin().get() }
    override val remoteAppConfig: RemoteAppConfig by lazy { getKoin().get<RemoteAppConfig>() }
    override val amcnResources: AmcnResources by lazy { getKoin().get<AmcnResources>() }

    /**
     * Stays true when the app id is missing, so this fragment instance does not try again; only
     * the init callback sets it back to false.
     */
    private var consentRequested: Boolean = false

    private var binding: CcpaFragmentBinding? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = CcpaFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        requestConsent()
    }

    private fun requestConsent() {
        if (consentRequested) {
            return
        }
        consentRequested = true

        // A full language tag such as "en-US", not just the language.
        val languageCode = Locale.getDefault().toLanguageTag()
        // Without an app id the SDK is not started, and no callback is queued.
        val appId = remoteConfig.integrations?.oneTrust?.oneTrustAppId ?: return

        consentManager.initSdk(
            context = requireContext(),
            params =
                CcpaConsentManager.Params(
                    appId = appId,
                    languageCode = languageCode,
                ),
        ) {
            // Runs after the start response, whether success or failure. requireActivity and
            // requireContext throw once the fragment is detached, and the reset in onDestroy drops
            // this callback before that can happen.
            consentRequested = false
            viewModel.trackAdvertisingChoicesView()
            consentManager.showPreferenceCenter(requireActivity())
            router.popFullScreen()
            viewModel.requestScreenViewEvent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears any callback still queued in the shared manager and lets the next initSdk start a
        // new SDK.
        consentManager.reset()
        binding = null
    }
}
