/*
 * Koin component that lazily resolves an InAppMessagesRepository through `by inject()`; the lookup
 * happens on the first access to the field.
 */
package com.dravetec.libraries.configs.domain

import com.dravetec.libraries.configs.data.repository.inappmessages.InAppMessagesRepository
import com.dravetec.libraries.configs.di.ConfigKoinComponent
import org.koin.core.component.inject

class InAppMessagesProvider : ConfigKoinComponent {
    private val inAppMessagesRepository: InAppMessagesRepository by inject()
}
