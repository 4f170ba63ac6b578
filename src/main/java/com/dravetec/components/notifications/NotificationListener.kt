package com.dravetec.components.notifications

/**
 * Receives the app's push notification events: a payload arriving under a tag, and a refreshed
 * token that ends what was registered under that tag.
 */
interface NotificationListener {
    fun onTokenRefreshed(tag: String)
    fun onNotificationReceived(tag: String, observer: NotificationPayload)
}
