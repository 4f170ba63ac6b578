// Stand-in for the player SDK class HasControls (outside code, not served).
package com.calbeto.adk.plugins.ads.ssa.shared;

public interface HasControls {
    Controls asControls();
}
