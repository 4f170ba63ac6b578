/*
 * Static holder whose Koin application serves every SubscriptionsKoinComponent implementer.
 */
package com.dravetec.libraries.subscriptions.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class SubscriptionsModule extends KoinApplicationHolder {

    public static final SubscriptionsModule instance = new SubscriptionsModule();
}
