package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

/**
 * Access enabler event used to indicate that an authentication page should be loaded in a screen.
 *
 * @property url the URL of the page.
 */
internal data class NavigateToUrl(val url: String?) : AccessEnablerEvent()
