// Stand-in for the player SDK class MarshalReleaseTaskPayload (outside code, not served).
package com.calbeto.service.json.impl;

import com.calbeto.service.json.api.ReleaseDefaultImpl;

import java.net.URL;

/** The outcome of loading a release's JSON. */
class MarshalReleaseTaskPayload {
    private final URL convertedReleaseURI;
    private final URL originalReleaseURI;
    private final ReleaseDefaultImpl release;
    private final Throwable throwable;
    private final boolean successful;

    MarshalReleaseTaskPayload(URL convertedReleaseURI, URL originalReleaseURI, ReleaseDefaultImpl release, Throwable throwable, boolean successful) {
        this.convertedReleaseURI = convertedReleaseURI;
        this.originalReleaseURI = originalReleaseURI;
        this.release = release;
        this.throwable = throwable;
        this.successful = successful;
    }

    URL getConvertedReleaseURI() {
        return convertedReleaseURI;
    }

    URL getOriginalReleaseURI() {
        return originalReleaseURI;
    }

    ReleaseDefaultImpl getRelease() {
        return release;
    }

    Throwable getThrowable() {
        return throwable;
    }

    boolean wasTaskSuccessful() {
        return successful;
    }
}
