// Stand-in for the player SDK class HasPlayerExceptionListener (outside code, not served).
package com.calbeto.pdk.error.api;

import com.calbeto.event.HasValueChangeHandlers;

public interface HasPlayerExceptionListener extends HasValueChangeHandlers<PlayerException> {
}
