/*
 * A mutable holder for a release's playlist, its current and original release URLs, and the
 * thumbnail for the warming overlay. There is no validation, and every field stays null until its
 * setter is called.
 */
package com.calbeto.pdk.state.api;

import com.calbeto.pdk.smil.api.shared.data.Playlist;

import java.net.URL;

public class ReleaseStateData {

    private Playlist playlist;
    private URL releaseURI;
    /**
     * This is kept apart from releaseURI, so both values can be held at once.
     */
    private URL originalReleaseURI;
    private URL WarmingOverlayThumbnailURI;

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public URL getReleaseURI() {
        return releaseURI;
    }

    public void setReleaseURI(URL releaseURI) {
        this.releaseURI = releaseURI;
    }
    public URL getOriginalReleaseURI() {

        return originalReleaseURI;
    }

    public void setOriginalReleaseURI(URL originalReleaseURI) {
        this.originalReleaseURI = originalReleaseURI;
    }

    public URL getWarmingOverlayThumbnailURI() {
        return WarmingOverlayThumbnailURI;
    }

    public void setWarmingOverlayThumbnailURI(URL warmingOverlayThumbnailURI) {
        // The field name starts with a capital letter, so the assignment needs no this prefix.
        WarmingOverlayThumbnailURI = warmingOverlayThumbnailURI;
    }
}
