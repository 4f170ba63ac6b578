/*
 * Loads media from a URL, optionally with an int start, and unloads it.
 */
package com.calbeto.pdk.playback.api;

import java.net.URL;

public interface CanLoadMedia {
    public void loadMedia(URL mediaUrl);

    public void loadMedia(URL mediaUrl, int start);

    public void unload();
}
