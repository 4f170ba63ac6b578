package com.dravetec.dialogs.error

import androidx.fragment.app.Fragment
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.styling.StyleProvider
import org.koin.android.ext.android.inject

class ErrorDialogFragment : Fragment() {
    /**
     * Koin resolves each dependency lazily on first use, not at construction.
     */
    private val stylingManager: StyleProvider by inject()
    private val configModel: RemoteAppConfig by inject()
    private val configManager: LocalAppConfig by inject()
    private val navigationRouter: FragmentRouter by inject()
    private val amcnResources: AmcnResources by inject()

    // Routes to the captured model when the params allow it, otherwise takes the failure path.
    private class RouteResultHandler(
        private val params: Params,
        private val fragment: ErrorDialogFragment,
        private val model: NavigationRouteModel,
    ) : (NavigationRouteModel?) -> Unit {
        // The routeModel argument is ignored. Only shouldNavigate() decides, and on success it
        // always routes to the captured model.
        override fun invoke(routeModel: NavigationRouteModel?) = if (params.shouldNavigate()) fragment.routeToScreen(model) else fragment.onRouteFailed()
    }
}
