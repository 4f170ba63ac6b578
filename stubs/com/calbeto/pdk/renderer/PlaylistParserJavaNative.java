// Stand-in for the player SDK class PlaylistParserJavaNative (outside code, not served).
package com.calbeto.pdk.renderer;

import com.calbeto.pdk.renderer.parsers.IPlaylistParser;

/** The playlist parser of the Java runtime. */
public class PlaylistParserJavaNative implements IPlaylistParser {
}
