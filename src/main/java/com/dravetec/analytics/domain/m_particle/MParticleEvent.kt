/*
 * Maps each analytics action the app reports to a fixed event name and an mParticle event type. It
 * also turns a chosen constant plus a map of string attributes into an MPEvent ready to log.
 * Callers pick a constant and call getMPEvent. The name and type come from the constant and cannot
 * be changed at the call site.
 */
package com.dravetec.analytics.domain.m_particle

import com.mparticle.MPEvent
import com.mparticle.MParticle

/**
 * The name strings are what the built events carry. Renaming a constant changes nothing that gets
 * reported, but editing one of its strings does.
 */
enum class MParticleEvent(
    private val eventName: String,
    private val eventCategory: MParticle.EventType
) {
    /**
     * Only the list and navigation interactions use the Navigation type; every other constant uses
     * Other.
     */
    CLICK("click_event", MParticle.EventType.Other),
    LIST_CLICK("list_click", MParticle.EventType.Navigation),
    LIST_INTERACT("list_interact", MParticle.EventType.Navigation),
    NAV_INTERACT("nav_interact", MParticle.EventType.Navigation),
    PLAY_CLICK("play_click", MParticle.EventType.Other),
    MVPD_LOGIN("mvpd_login", MParticle.EventType.Other),
    MVPD_LOGOUT("mvpd_logout",  MParticle.EventType.Other),
    MVPD_PROMPT("mvpd_prompt", MParticle.EventType.Other),
    WATCHLIST_INTERACT("watchlist_interact", MParticle.EventType.Other),
    ACCOUNT_SIGN_IN("account_sign_in", MParticle.EventType.Other),
    ACCOUNT_SIGN_UP("account_sign_up", MParticle.EventType.Other),
    ACCOUNT_SIGN_IN_ERROR("account_sign_in_error", MParticle.EventType.Other),
    ACCOUNT_SIGN_UP_ERROR("account_sign_up_error", MParticle.EventType.Other),
    ACCOUNT_SIGN_OUT("account_sign_out", MParticle.EventType.Other),
    NEWSLETTER_SUBSCRIBE("newsletter_subscribe", MParticle.EventType.Other),
    PURCHASE_SUBSCRIBE("in_app_subscribe", MParticle.EventType.Other),
    PURCHASE_FREE_TRIAL("start_free_trial", MParticle.EventType.Other),
    PURCHASE_ERROR("subscription_error", MParticle.EventType.Other),
    /**
     * Download names are hyphenated while the earlier names use underscores, so keep the matching
     * form when adding an event to either group.
     */
    DOWNLOAD_START("start-download", MParticle.EventType.Other),
    DOWNLOAD_PAUSE("pause-download", MParticle.EventType.Other),
    DOWNLOAD_RENEW("renew-download", MParticle.EventType.Other),
    DOWNLOAD_RESUME("resume-download", MParticle.EventType.Other),
    DOWNLOAD_RETRY("retry-download", MParticle.EventType.Other),
    DOWNLOAD_CANCELED("cancel-download", MParticle.EventType.Other),
    DOWNLOAD_DELETED("delete-download", MParticle.EventType.Other),
    DOWNLOAD_DELETED_SHOW("delete-all-series-downloads", MParticle.EventType.Other),
    DOWNLOAD_DELETE_ALL("delete-all-downloads", MParticle.EventType.Other),
    DOWNLOAD_VIEW_EPISODES("view-downloaded-episodes", MParticle.EventType.Other),
    DOWNLOAD_FIND_MORE_EPISODES("find-more-episodes-download", MParticle.EventType.Other),
    DOWNLOAD_OPTIONS("download-options", MParticle.EventType.Other),
    DOWNLOAD_MANAGE_SETTINGS("manage-settings-download", MParticle.EventType.Other),
    DOWNLOAD_MANAGE_DOWNLOADS("manage-downloads", MParticle.EventType.Other),
    ;

    /**
     * Builds a new MPEvent on each call with this constant's name and type. The map is attached as
     * custom attributes, so an empty map yields an event carrying only the name and type.
     */
    fun getMPEvent(attributes: HashMap<String, String>): MPEvent {

        return MPEvent
            .Builder(eventName, eventCategory)
            .customAttributes(attributes)
            .build()
    }
}
