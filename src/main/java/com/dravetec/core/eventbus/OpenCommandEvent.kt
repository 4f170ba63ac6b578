/*
 * Bus event that requires only microApp; the other fields default to null or false, and every
 * field is mutable.
 */
package com.dravetec.core.eventbus

import com.dravetec.core.utils.rx.bus.BusEvent

data class OpenCommandEvent(
    var microApp: String,

    var endpoint: String? = null,

    var fullScreen: Boolean = false,

    var action: String? = null,

    var screenDesignType: String? = null,

    var contentId: String? = null,
) : BusEvent()
