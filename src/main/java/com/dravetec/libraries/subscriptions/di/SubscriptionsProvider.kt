/*
 * Looks up the subscriptions use cases from Koin for any caller.
 */
package com.dravetec.libraries.subscriptions.di

import com.dravetec.libraries.subscriptions.domain.usecases.SubscriptionsUseCases
import org.koin.core.component.get

object SubscriptionsProvider : SubscriptionsKoinComponent {
    /**
     * Each read calls get() again.
     */
    val subscriptionUseCase: SubscriptionsUseCases
        get() = get()
}
