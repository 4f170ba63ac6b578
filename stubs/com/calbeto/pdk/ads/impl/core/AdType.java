// Stand-in for the player SDK class AdType (outside code, not served).
package com.calbeto.pdk.ads.impl.core;

public enum AdType {
    PREROLL,
    MIDROLL,
    POSTROLL
}
