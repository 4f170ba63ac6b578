package com.dravetec.core.notifications

/**
 * Every field is optional; a no-argument instance has null texts and status NONE.
 */
open class NotificationData(
    val title: String? = null,
    val body: String? = null,
    val deeplink: String? = null,
    val type: NotificationStatus = NotificationStatus.NONE,
    action: NotificationHelper? = null
) {

    // The action passed to the constructor is not kept; this property is always null.
    val action: NotificationHelper? = null

    enum class NotificationStatus {
        DONE,
        FAILED,
        NONE
    }
}
