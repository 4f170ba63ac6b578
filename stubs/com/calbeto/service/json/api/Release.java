// Stand-in for the player SDK class Release (outside code, not served).
package com.calbeto.service.json.api;

import java.net.URL;

/** A release as its JSON form describes it. */
public interface Release {
    URL getReleaseURI();

    void setReleaseURI(URL releaseURI);

    String getMediaPID();

    void setMediaPID(String mediaPID);

    String getDefaultThumbnailUrl();

    void setDefaultThumbnailUrl(String defaultThumbnailUrl);
}
