package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.models.Mvpd

/**
 * Access enabler event used to set a selected provider for authentication purposes.
 *
 * @property mvpd the [Mvpd] for which the platform should attempt to authenticate.
 */
internal data class SelectedProvider(val mvpd: Mvpd?) : AccessEnablerEvent()
