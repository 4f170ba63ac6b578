/*
 * Event that carries a nullable ArrayList of Mvpd entries.
 */
package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.models.Mvpd

internal data class DisplayProviderDialog(val mvpds: ArrayList<Mvpd>?) : AccessEnablerEvent()
