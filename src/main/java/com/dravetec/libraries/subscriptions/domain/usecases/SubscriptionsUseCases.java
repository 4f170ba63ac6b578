/*
 * Final class that declares no members and has no behaviour.
 */
package com.dravetec.libraries.subscriptions.domain.usecases;

public final class SubscriptionsUseCases {
}
