// Stand-in for the player SDK class HasVideoImplementationView (outside code, not served).
package com.calbeto.adk.videokernel.api;

import android.view.View;

public interface HasVideoImplementationView {
    View getView();
}
