package com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler

import java.util.ArrayList

/**
 * Access enabler event used to indicate that pre-authorized resources are available.
 *
 * @property resources the list of pre-authorized resources which are available.
 */
internal data class PreauthorizedResources(val resources: ArrayList<String>?) : AccessEnablerEvent()
