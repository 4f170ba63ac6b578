/*
 * Declares a Koin component that lazily injects the auth configuration storage registered under
 * the auth-manager config qualifier; the interface is imported under an alias because it shares
 * this class's name.
 */
package com.dravetec.libraries.configs.data.source

import com.dravetec.libraries.auth.core.di.CoreQualifiers
import com.dravetec.libraries.base.data.source.local.storage.AuthStorage
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import com.dravetec.libraries.configs.di.ConfigKoinComponent as ConfigsKoinComponent
import org.koin.core.component.inject

internal class ConfigKoinComponent : ConfigsKoinComponent {
    private val storage: AuthStorage<AuthConfiguration> by inject(
        qualifier = CoreQualifiers.authManagerConfigStorage,
    )
}
