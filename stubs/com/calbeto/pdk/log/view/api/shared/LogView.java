// Stand-in for the player SDK class LogView (outside code, not served).
package com.calbeto.pdk.log.view.api.shared;

/** A view of the player's log. */
public interface LogView {
}
