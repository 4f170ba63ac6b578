/*
 * Koin component that holds a PreferencesRepository; `by inject()` resolves it lazily, on the
 * first access to the field.
 */
package com.dravetec.libraries.configs.domain

import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.configs.di.ConfigKoinComponent
import org.koin.core.component.inject

class AppConfigProvider : ConfigKoinComponent {

    private val appConfigRepository: PreferencesRepository by inject()
}
