// Stand-in for the player SDK class PlayerFinishChange (outside code, not served).
package com.calbeto.pdk.state.api.event;

/** The release's content has played to its end. */
public class PlayerFinishChange {
}
