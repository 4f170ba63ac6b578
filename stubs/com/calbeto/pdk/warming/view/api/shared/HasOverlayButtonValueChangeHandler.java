// Stand-in for the player SDK class HasOverlayButtonValueChangeHandler (outside code, not served).
package com.calbeto.pdk.warming.view.api.shared;

import com.calbeto.event.HasValueChangeHandlers;

public interface HasOverlayButtonValueChangeHandler {
    HasValueChangeHandlers<OverlayButtonValue> getOverlayButtonValueChangeHandler();
}
