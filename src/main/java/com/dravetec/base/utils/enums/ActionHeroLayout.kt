/*
 * Maps a layout key to a call-to-action kind; null or unknown keys give DEFAULT.
 */
package com.dravetec.base.utils.enums

import com.dravetec.components.cta.CallToAction

enum class ActionHeroLayout(
    val layoutKey: String,
    val layoutType: CallToAction.CtaKind
) {
    CTA_DETAILS(
        layoutKey = "action_hero_details",
        layoutType = CallToAction.CtaKind.Default
    ),
    CTA_LIVE(
        layoutKey = "action_hero_live",
        layoutType = CallToAction.CtaKind.Alternate
    ),
    /**
     * Same fields as CTA_DETAILS, which is listed first and so wins any key match.
     */
    DEFAULT(
        layoutKey = "action_hero_details",
        layoutType = CallToAction.CtaKind.Default
    );

    companion object {
        fun findByLayoutKey(key: String?): ActionHeroLayout = entries.find { it.layoutKey == key } ?: DEFAULT
    }
}
