// Stand-in for the player SDK class ParserSelector (outside code, not served).
package com.calbeto.pdk.smil.api.server;

import com.calbeto.pdk.smil.api.shared.data.Playlist;

import org.w3c.dom.Document;

/** Parses a SMIL document into a playlist. */
public interface ParserSelector {
    Playlist parse(Document xml, String releaseUrl);
}
