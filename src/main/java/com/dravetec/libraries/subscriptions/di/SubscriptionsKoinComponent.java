/*
 * Makes every implementer resolve dependencies from the Koin instance behind
 * SubscriptionsModule.instance instead of the default context.
 */
package com.dravetec.libraries.subscriptions.di;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface SubscriptionsKoinComponent extends KoinComponent {
    @Override
    default Koin getKoin() {
        return SubscriptionsModule.instance.get().getKoin();
    }
}
