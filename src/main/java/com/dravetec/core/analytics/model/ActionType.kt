package com.dravetec.core.analytics.model

/** A sign-in or playback action that the trackers report, with the label they send. */
enum class ActionType(val actionName: String) {
    ACTIVE("active"),
    PASSIVE("passive"),
    TEMP_PASS("temp pass"),
    SSO("sso"),
    SIGN_IN_BUTTON("sign in button"),
    VIDEO_PLAY("video play"),
}
