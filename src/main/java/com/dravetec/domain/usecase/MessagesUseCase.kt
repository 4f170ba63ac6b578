/*
 * Loads Messages as an RxJava Single from a titles URL and a tracking-mapping URL via the messages
 * repository.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.SingleUseCase
import com.dravetec.core.message.Messages
import com.dravetec.domain.repository.MessagesRepository
import io.reactivex.rxjava3.core.Single

public class MessagesUseCase(
    private val messagesRepository: MessagesRepository
) : SingleUseCase<Messages, MessagesUseCase.MessagesParams>() {

    /**
     * Both URLs are passed in this order: titles first, then the tracking mapping.
     */
    override fun createSingle(params: MessagesParams): Single<Messages> {
        return messagesRepository
            .loadMessages(params.urlTitles, params.urlTrackingMapping)
    }

    public class MessagesParams(
        public val urlTitles: String,
        public val urlTrackingMapping: String
    )
}
