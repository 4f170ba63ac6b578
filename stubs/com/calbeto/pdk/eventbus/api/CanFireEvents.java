// Stand-in for the player SDK class CanFireEvents (outside code, not served).
package com.calbeto.pdk.eventbus.api;

import com.calbeto.pdk.eventbus.api.data.Event;

public interface CanFireEvents {
    void fireEvent(Event<?> event);
}
