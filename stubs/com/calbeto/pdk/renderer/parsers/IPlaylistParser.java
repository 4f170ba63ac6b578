// Stand-in for the player SDK class IPlaylistParser (outside code, not served).
package com.calbeto.pdk.renderer.parsers;

/** Parses a rendered playlist. */
public interface IPlaylistParser {
}
