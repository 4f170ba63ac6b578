package com.dravetec.microapp.auth.mvpd_mobile

import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.styling.StyleProvider

class MvpdStylingProvider(
    private val styling: StyleProvider?
) : ScreenStyling {
    /**
     * Returns 0 when there is no styling or no mvpd_sign_in screen style.
     */
    override fun getScreenBackgroundColor() =
        styling?.getScreenStyle("mvpd_sign_in")?.background ?: 0

    private companion object
}
