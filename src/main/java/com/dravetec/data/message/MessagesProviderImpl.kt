/*
 * Loads language messages through MessagesUseCase and keeps the last successful result in memory
 * for later lookups.
 */
package com.dravetec.data.message

import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.Messages
import com.dravetec.core.message.MessagesProvider
import com.dravetec.domain.usecase.MessagesUseCase
import io.reactivex.rxjava3.core.Completable

class MessagesProviderImpl(
    private val useCase: MessagesUseCase
) : MessagesProvider {
    /**
     * Stays null until a load succeeds, so getLanguageMessages returns null before then.
     */
    private var messages: Messages? = null

    override fun getLanguageMessages(): AmcnResources? {
        return messages?.languageMessages
    }

    override fun loadMessages(urlTitles: String, urlTrackingMapping: String): Completable {
        // On success the result replaces the stored messages and the value is discarded; on error
        // the error reaches the subscriber and the previous messages stay in place.
        return useCase.execute(MessagesUseCase.MessagesParams(urlTitles, urlTrackingMapping))
            .doOnSuccess { messages = it }
            .ignoreElement()
    }
}
