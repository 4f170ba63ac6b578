// Stand-in for the player SDK class AdGroupFinish (outside code, not served).
package com.calbeto.pdk.state.api.event;

/** The ads of a group have all played. */
public class AdGroupFinish {
}
