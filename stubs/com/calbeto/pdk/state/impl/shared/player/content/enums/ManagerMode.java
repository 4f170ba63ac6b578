// Stand-in for the player SDK class ManagerMode (outside code, not served).
package com.calbeto.pdk.state.impl.shared.player.content.enums;

public enum ManagerMode {
    CHAPTER,
    AD
}
