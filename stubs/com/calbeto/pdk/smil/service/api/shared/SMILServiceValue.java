// Stand-in for the player SDK class SMILServiceValue (outside code, not served).
package com.calbeto.pdk.smil.service.api.shared;

import com.calbeto.pdk.smil.api.shared.data.Playlist;

import java.net.URL;

/** A parsed release: its playlist and the URL it came from. */
public class SMILServiceValue {
    private final Playlist playlist;
    private final URL releaseURI;

    public SMILServiceValue(Playlist playlist, URL releaseURI) {
        this.playlist = playlist;
        this.releaseURI = releaseURI;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public URL getReleaseURI() {
        return releaseURI;
    }
}
