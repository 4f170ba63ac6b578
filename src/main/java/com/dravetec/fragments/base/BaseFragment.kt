package com.dravetec.fragments.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.model.ScreenNavigation

/**
 * Base of the app's screens: each one hands in the router it navigates with, the remote
 * configuration and the localized texts.
 */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {
    abstract val router: FragmentRouter
    abstract val remoteAppConfig: RemoteAppConfig
    abstract val amcnResources: AmcnResources

    /** The screen's navigation, as the router hands it in under "screen_navigation_key". */
    val navigation: ScreenNavigation
        get() = arguments?.getSerializable("screen_navigation_key") as? ScreenNavigation ?: ScreenNavigation()

    /** Called when an error dialog that this screen showed goes away; screens act on it as they need. */
    open fun onErrorDialogDismiss(dialogId: Int, cancelled: Boolean) = Unit
}
