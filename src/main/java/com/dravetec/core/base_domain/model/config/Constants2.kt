/*
 * Groups config values for downloads, notifications, cache and presentation as nested data classes
 * with nullable fields. Both the outer toString and the Cache2 toString print the shorter labels
 * Constants and Cache.
 */
package com.dravetec.core.base_domain.model.config

data class Constants2(
    val downloads: Downloads?,
    val notifications: Notifications?,
    val cache: Cache2?,
    val presentation: Presentation?
) {
    override fun toString(): String =
        "Constants(downloads=$downloads, notifications=$notifications, cache=$cache, presentation=$presentation)"

    data class Downloads(
        val downloadedExpiration: Long?,
        val playedExpiration: Long?,
        val expiresInLabel: Long?
    )

    data class Notifications(
        val maxNotifications: Int?,
        val maxNotificationsSmallScreen: Int?,
        val disappearDelay: Long?
    )

    data class Cache2(
        val maxStale: Long?,
        val maxAge: Long?,
        val onlineMaxAge: Long?
    ) {
        override fun toString(): String = "Cache(maxStale=$maxStale, maxAge=$maxAge, onlineMaxAge=$onlineMaxAge)"
    }

    data class Presentation(
        val debouncerDelay: Long? = 0
    )
}
