/*
 * Supplies Settings fragments with a view model, styling, resources, remote config and router,
 * each resolved through Koin injection.
 */
package com.dravetec.microapp.settings

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.fragments.base.BaseBindingFragment
import com.dravetec.microapp.settings.di.SettingsComponent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

abstract class SettingsFragmentBase : BaseBindingFragment<SettingsViewModel, SettingsStyling>(),
    SettingsComponent {

    val config by inject<LocalAppConfig>()
    open val parameters: SettingsItemStyle = SettingsItemStyle.DEFAULT

    /**
     * Both styling and presenter return the same injected SettingsStyling instance.
     */
    override val styling get() = presenterLazy.value
    val presenter get() = styling
    /**
     * The view model receives navigation and parameters as Koin parameters, so a subclass can
     * override parameters to change the item style it gets.
     */
    override val viewModel: SettingsViewModel by viewModel { parametersOf(navigation, parameters) }
    override val amcnResources get() = amcnResourcesLazy.value

    /**
     * Each Lazy holder defers its lookup until the matching getter is first read.
     */
    private val remoteAppConfigLazy: Lazy<RemoteAppConfig> = inject()
    override val remoteAppConfig get() = remoteAppConfigLazy.value

    private val routerLazy: Lazy<FragmentRouter> = inject()
    override val router get() = routerLazy.value

    private val presenterLazy: Lazy<SettingsStyling> = inject()
    private val amcnResourcesLazy: Lazy<AmcnResources> = inject()
}
