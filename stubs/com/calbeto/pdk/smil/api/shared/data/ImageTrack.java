// Stand-in for the player SDK class ImageTrack (outside code, not served): release data, kept as parsed.
package com.calbeto.pdk.smil.api.shared.data;

public class ImageTrack {
}
