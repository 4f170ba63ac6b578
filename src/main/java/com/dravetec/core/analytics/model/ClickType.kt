package com.dravetec.core.analytics.model

/** How an element was used, with the action label the trackers send. */
enum class ClickType(val actionName: String) {
    CLICK("click"),
    FOCUS("focus"),
    CLICK_THROUGH("click through"),
    CLICK_TRACKING("click tracking"),
    CUSTOM_CLICK("custom click"),
}
