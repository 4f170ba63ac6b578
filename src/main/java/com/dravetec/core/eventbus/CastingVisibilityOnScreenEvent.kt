/*
 * Event holding a visibility flag, false by default, with value equality.
 */
package com.dravetec.core.eventbus

import com.dravetec.core.utils.rx.bus.BusEvent

data class CastingVisibilityOnScreenEvent(val isVisible: Boolean = false) : BusEvent()
