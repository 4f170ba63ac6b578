// Stand-in for the player SDK class PlayOverlayView (outside code, not served).
package com.calbeto.pdk.warming.view.api.shared;

public interface PlayOverlayView {
    void show();

    void hide();

    void refresh();
}
