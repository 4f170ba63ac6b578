// Stand-in for the player SDK class PlayerStartChange (outside code, not served).
package com.calbeto.pdk.state.api.event;

/** The release's media has loaded and playback may start. */
public class PlayerStartChange {
}
