/*
 * Creates a new MenuItemProvider with no arguments each time Koin calls it, leaving both the scope
 * and the parameters unused.
 */
package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.player.components.menu.base.MenuItemProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MenuItemProviderFactory : Function2<Scope, ParametersHolder, MenuItemProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MenuItemProvider {
        return MenuItemProvider()
    }
}
