/*
 * Keeps one payload per tag, guarded by the instance lock. A received notification replaces the
 * tag's entry, and a token refresh removes it.
 */
package com.dravetec.components.notifications

open class NotificationObserverRegistry : NotificationListener {

    private val observers: MutableMap<String, NotificationPayload> = mutableMapOf()

    @Synchronized
    override fun onTokenRefreshed(tag: String) {
        observers.remove(tag)
    }

    @Synchronized
    override fun onNotificationReceived(tag: String, observer: NotificationPayload) {
        observers[tag] = observer
    }
}
