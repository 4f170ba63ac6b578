// Stand-in for the player SDK class OverlayButtonValue (outside code, not served).
package com.calbeto.pdk.warming.view.api.shared;

/** A press on the play overlay. */
public class OverlayButtonValue {
}
