// Stand-in for the player SDK class TrackingUrl (outside code, not served): release data, kept as parsed.
package com.calbeto.pdk.smil.api.shared.data;

public class TrackingUrl {
    public String URL;
    public int triggerType;
    public Number triggerValue;
}
