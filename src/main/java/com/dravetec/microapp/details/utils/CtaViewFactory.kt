/*
 * Picks the call-to-action view to build for a layout name.
 */
package com.dravetec.microapp.details.utils

import android.content.Context
import com.dravetec.base.utils.LayoutStyler
import com.dravetec.base.utils.enums.ActionHeroLayout
import com.dravetec.components.cta.CallToAction
import com.dravetec.components.cta.mobile.ProgressCta

object CtaViewFactory {

    fun createCtaView(
        layout: String,
        context: Context,
    ): CallToAction {
        // The layout string is resolved through LayoutStyler, but both branches build a
        // ProgressCta, so every layout yields the same view type.
        return when (LayoutStyler.layoutTypeFor(layout)) {
            ActionHeroLayout.CTA_DETAILS.layoutType -> {
                ProgressCta(context = context)
            }
            else -> ProgressCta(context = context)
        }
    }
}
